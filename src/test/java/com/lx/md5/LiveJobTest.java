package com.lx.md5;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.m3u8.live.LiveDownActivity;
import com.cyrovia.md5.app.m3u8.live.LiveDownActivity$$DownloadListenerProxy;
import com.sun.net.httpserver.HttpServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job D J10 "record a live m3u8": as a non-VIP on a trial use, LiveDownActivity records a local live playlist (no
 * #EXT-X-ENDLIST, one more 1 s segment each second) with an Aria live task; Stop makes it merge the .ts pieces with
 * ffmpeg (M3u8Options' TsMerger) into an mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Aria's register() finds the listener proxy by name only; naming it here makes a hand compile of this
        // test's class closure include it, as the full Maven build does
        assertEquals(LiveDownActivity.class.getName() + "$$DownloadListenerProxy", LiveDownActivity$$DownloadListenerProxy.class.getName());
        Application app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    @Test
    public void recordsLivePlaylistAndMerges() throws Exception {
        File hls = M3u8JobTest.segments(tmp.newFolder("hls"), 8, "vod.m3u8");
        long[] t0 = {System.currentTimeMillis()};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String name = ex.getRequestURI().getPath().substring(1);
            byte[] body;
            if (name.equals("live.m3u8")) { // a live window: segments appear over time, no #EXT-X-ENDLIST
                int last = (int) Math.min(7, 2 + (System.currentTimeMillis() - t0[0]) / 1000);
                StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i <= last; i++) sb.append("#EXTINF:1.000000,\nseg").append(i).append(".ts\n");
                body = sb.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                File f = new File(hls, name);
                body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            }
            ex.getResponseHeaders().add("Content-Type", name.endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl");
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/live.m3u8";

        File dir = M3u8JobTest.downloadDirWithSpace();
        // Android makes no public Movies folder until an app does (Robolectric's shadow does): start without it
        try (Stream<Path> old = Files.walk(dir.getParentFile().toPath())) {
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }

        LiveDownActivity activity = Robolectric.buildActivity(LiveDownActivity.class).setup().get();
        activity.linkEt.setText(link);
        activity.titleEt.setText("live");
        // not a VIP: the record button stays shut
        activity.findViewById(R.id.liveBtn).performClick();
        assertEquals(0, activity.taskId);
        // a trial use (count file absent, so 10 left) starts the recording
        t0[0] = System.currentTimeMillis();
        activity.findViewById(R.id.tryTv).performClick();
        AlertDialog trial = (AlertDialog) ShadowDialog.getLatestDialog();
        trial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.taskId > 0);

        File segDir = new File(dir, ".live.mp4_0");
        // Aria creates each N.ts under its final name when its transfer starts: wait for three whole segments
        M3u8JobTest.waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                if (new File(segDir, i + ".ts").length() != new File(hls, "seg" + i + ".ts").length()) return false;
            }
            return true;
        });
        activity.findViewById(R.id.stopBtn).performClick();

        File mp4 = new File(dir, "live.mp4");
        M3u8JobTest.waitFor(() -> !segDir.exists() && M3u8JobTest.probe(mp4, "format=format_name").contains("mp4"));
        assertTrue("no merged mp4 at " + mp4, mp4.length() > 1024);
        assertTrue(M3u8JobTest.probeSeconds(mp4) >= 2.8);
        assertTrue(M3u8JobTest.probe(mp4, "format=format_name").contains("mp4")); // ffmpeg's mp4, not joined .ts bytes
    }
}
