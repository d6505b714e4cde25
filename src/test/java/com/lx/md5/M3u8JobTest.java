package com.lx.md5;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.m3u8.DownM3u8Service;
import com.cyrovia.md5.app.m3u8.M3U8Activity;
import com.cyrovia.md5.app.m3u8.TaskFragment;
import com.sun.net.httpserver.HttpServer;

import media.ffmpeg.MediaPathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job D "download an m3u8 video": a link typed into M3U8Activity's TaskFragment starts DownM3u8Service, whose Aria
 * VOD task fetches a real 3-segment HLS playlist from a local server; M3u8Options' TsMerger joins the segments with
 * ffmpeg into an mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class M3u8JobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;

    @Before
    public void setUp() throws Exception {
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
    public void downloadsAndMergesPlaylist() throws Exception {
        File hls = segments(tmp.newFolder("hls"), 3, "index.m3u8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            File f = new File(hls, ex.getRequestURI().getPath().substring(1));
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            ex.getResponseHeaders().add("Content-Type", f.getName().endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl");
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.m3u8";

        File dir = downloadDirWithSpace();

        M3U8Activity activity = Robolectric.buildActivity(M3U8Activity.class).setup().get();
        TaskFragment task = activity.sectionsPagerAdapter.taskFragment;
        task.linkEt.setText(link);
        task.titleEt.setText("clip");
        task.rootView.findViewById(R.id.parseBtn).performClick();

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(DownM3u8Service.class.getName(), started.getComponent().getClassName());
        ServiceController<DownM3u8Service> service = Robolectric.buildService(DownM3u8Service.class, started).create();
        service.startCommand(0, 1);

        File mp4 = new File(dir, "clip.mp4");
        waitFor(() -> mp4.length() > 1024 && probeSeconds(mp4) > 2.5);
        assertTrue("no merged mp4 at " + mp4, mp4.length() > 1024);
        assertEquals(3.0, probeSeconds(mp4), 0.2);
        // TsMerger's ffmpeg wrote an mp4 container, not Aria's plain joined .ts bytes
        assertTrue(probe(mp4, "format=format_name").contains("mp4"));
    }

    /** Segments a real test clip of the given seconds into 1 s .ts pieces and a playlist, with Debian's ffmpeg. */
    static File segments(File hls, int seconds, String playlist) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=d=" + seconds + ":s=64x64",
                "-pix_fmt", "yuv420p", "-g", "25", "-f", "hls", "-hls_time", "1", "-hls_list_size", "0",
                "-hls_segment_filename", new File(hls, "seg%d.ts").getPath(), new File(hls, playlist).getPath())
                .inheritIO().start();
        assertEquals(0, p.waitFor());
        return hls;
    }

    /** The app's download folder, with free space registered where Aria checks for it. */
    static File downloadDirWithSpace() {
        File dir = new File(MediaPathUtils.getPath());
        for (File d : new File[]{dir, Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getExternalCacheDir()}) {
            ShadowStatFs.registerStats(d, 100_000, 90_000, 90_000);
        }
        return dir;
    }

    /** Idles the main looper while Aria's threads work, for up to a minute. */
    static void waitFor(Check c) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline && !c.ok()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    interface Check { boolean ok() throws Exception; }

    static double probeSeconds(File f) throws Exception {
        String out = probe(f, "format=duration");
        return out.matches("[0-9.]+") ? Double.parseDouble(out) : 0;
    }

    static String probe(File f, String entry) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry,
                "-of", "csv=p=0", f.getAbsolutePath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        return p.waitFor() == 0 ? out : "";
    }
}
