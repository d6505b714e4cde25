package com.lx.md5;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.AbsReceiver;
import com.arialyy.aria.core.queue.DTaskQueue;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.m3u8.DownM3u8Service;
import com.cyrovia.md5.app.m3u8.DowningFragment;
import com.cyrovia.md5.app.m3u8.HttpDownActivity;
import com.cyrovia.md5.app.m3u8.M3U8Activity;
import com.cyrovia.md5.app.m3u8.TaskFragment;
import com.sun.net.httpserver.HttpExchange;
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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job D "download an m3u8 video": a link typed into M3U8Activity's TaskFragment starts DownM3u8Service, whose Aria
 * VOD task fetches a real HLS playlist from a local server; M3u8Options' TsMerger joins the segments with ffmpeg into
 * an mp4. DowningFragment stops and resumes a running task.
 */
@RunWith(RobolectricTestRunner.class)
public class M3u8JobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    ServerSocket files;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // screens of earlier tests are never destroyed here, so they let go of Aria's process-wide callbacks as closed ones do
        for (AbsReceiver r : new ArrayList<>(Aria.init(app).getReceiver().values())) Aria.download(r.obj).unRegister();
        // and forget the unfinished records they left (LiveJobTest's stopped recording), which keep DownM3u8Service on
        List<DownloadEntity> left = Aria.download(app).getAllNotCompleteTask();
        if (left != null) for (DownloadEntity e : left) e.deleteData();
    }

    @After
    public void tearDown() throws IOException {
        if (server != null) server.stop(0);
        if (files != null) files.close();
    }

    @Test
    public void twoDownloadsAtOnceMergeEachIntoItsOwnMp4() throws Exception {
        File a = segments(tmp.newFolder("a"), 3, "one.m3u8"), b = segments(tmp.newFolder("b"), 2, "two.m3u8");
        // the second playlist names its segments from the server's root (/b/seg0.ts), on this non-default port
        File list = new File(b, "two.m3u8");
        Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath())).replace("seg", "/b/seg").getBytes());
        CountDownLatch lastSegments = new CountDownLatch(2), firstUnderWay = new CountDownLatch(1);
        server = serve((ex, f) -> {
            if (f.getPath().endsWith("a/seg0.ts")) firstUnderWay.countDown();
            // the last segment of each playlist is answered once both are asked for, so the two merges meet
            if (f.getPath().endsWith("a/seg2.ts") || f.getPath().endsWith("b/seg1.ts")) {
                lastSegments.countDown();
                lastSegments.await(20, TimeUnit.SECONDS);
            }
            return Files.readAllBytes(f.toPath());
        });
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File dir = downloadDirWithSpace();

        M3U8Activity activity = Robolectric.buildActivity(M3U8Activity.class).setup().get();
        TaskFragment task = activity.sectionsPagerAdapter.taskFragment;
        // a link without its scheme is refused and starts nothing
        task.linkEt.setText(base.substring(7) + "/a/one.m3u8");
        task.rootView.findViewById(R.id.parseBtn).performClick();
        assertEquals("客官，链接不合法哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());

        task.linkEt.setText(base + "/a/one.m3u8");
        task.titleEt.setText("clip");
        task.rootView.findViewById(R.id.parseBtn).performClick();
        // no title: the file is named after the link's last part
        task.linkEt.setText(base + "/b/two.m3u8");
        task.rootView.findViewById(R.id.parseBtn).performClick();

        Intent first = shadowOf(activity).getNextStartedService(), second = shadowOf(activity).getNextStartedService();
        assertEquals(DownM3u8Service.class.getName(), first.getComponent().getClassName());
        assertEquals("two.m3u8", second.getStringExtra("title"));
        ServiceController<DownM3u8Service> service = Robolectric.buildService(DownM3u8Service.class, first).create();
        service.startCommand(0, 1);
        // the second link comes while the first downloads: in the same instant, the sweep for waiting records that
        // Aria 3.8.16 runs after each start (ResumeThread) finds the second task's fresh record before its own start
        // has queued it, and runs that link twice or from the bare record, without the VOD option
        waitFor(() -> firstUnderWay.getCount() == 0);
        service.withIntent(second).startCommand(0, 2);

        File clip = new File(dir, "clip.mp4"), two = new File(dir, "two.m3u8.mp4");
        waitFor(() -> probeSeconds(clip) > 2.5 && probeSeconds(two) > 1.5 && done(base + "/a/one.m3u8") && done(base + "/b/two.m3u8"));
        assertEquals(3.0, probeSeconds(clip), 0.2);
        assertEquals(2.0, probeSeconds(two), 0.2);
        // TsMerger's ffmpeg wrote an mp4 container, not Aria's plain joined .ts bytes
        assertTrue(probe(clip, "format=format_name").contains("mp4"));
        // the service heard Aria's callbacks: the last task's completion ends it
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        String text = shadowOf((NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(service.get().notificationId).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, text.endsWith("下载完成"));
        assertEquals("全部下载完毕", ShadowToast.getTextOfLatestToast());
    }

    /** Stop and resume from the downloading list: the segment in flight at Stop is fetched again on resume. */
    @Test
    public void stoppedDownloadResumesWhole() throws Exception {
        File hls = segments(tmp.newFolder("hls"), 5, "index.m3u8");
        server = serve((ex, f) -> {
            byte[] body = Files.readAllBytes(f.toPath());
            ex.sendResponseHeaders(200, body.length);
            for (int i = 0; i < body.length; i += 512) { // a slow line: each segment takes about half a second
                ex.getResponseBody().write(body, i, Math.min(512, body.length - i));
                ex.getResponseBody().flush();
                if (f.getName().endsWith(".ts")) Thread.sleep(40);
            }
            return null;
        });
        File dir = downloadDirWithSpace();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/hls/index.m3u8";
        M3U8Activity activity = startDownload(link, "long");

        DowningFragment downing = (DowningFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DowningFragment).findFirst().get();
        File parts = new File(dir, ".long.mp4_0");
        waitFor(() -> parts.list() != null && parts.list().length > 0);
        downing.setUserVisibleHint(true); // the downloading tab is opened while the task runs
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < downing.adapter.getItemCount(); i++) {
                if (link.equals(downing.adapter.getItem(i).getKey()) && downing.adapter.getItem(i).getState() == 4) row[0] = i;
            }
            return row[0] >= 0;
        });
        downing.adapter.getOnItemClickListener().onItemClick(downing.adapter, null, row[0]);
        assertEquals("已停止", ShadowToast.getTextOfLatestToast());
        waitFor(() -> downing.adapter.getItem(row[0]).getState() == 2);
        downing.adapter.getOnItemClickListener().onItemClick(downing.adapter, null, row[0]);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        File mp4 = new File(dir, "long.mp4");
        waitFor(() -> probeSeconds(mp4) > 0 && done(link));
        assertEquals(5.0, probeSeconds(mp4), 0.2);
    }

    /** A playlist named with a space (my%20clip.m3u8): its relative segments are fetched from its folder and merged. */
    @Test
    public void playlistWithSpaceInNameDownloads() throws Exception {
        segments(tmp.newFolder("s"), 2, "my clip.m3u8");
        server = serve((ex, f) -> Files.readAllBytes(f.toPath()));
        File dir = downloadDirWithSpace();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/s/my%20clip.m3u8";
        startDownload(link, "spaced");
        File mp4 = new File(dir, "spaced.mp4");
        waitFor(() -> probeSeconds(mp4) > 0 && done(link));
        assertEquals(2.0, probeSeconds(mp4), 0.2);
    }

    /** The m3u8 screen's http button opens HttpDownActivity, whose Aria task saves the link's bytes as <title>.<ext>. */
    @Test
    public void httpDownloadSavesWhatTheServerSent() throws Exception {
        byte[] video = new byte[300_000];
        new Random(1).nextBytes(video);
        files = fileServer(video);
        String base = "http://127.0.0.1:" + files.getLocalPort();
        File dir = downloadDirWithSpace();
        M3U8Activity m3u8 = Robolectric.buildActivity(M3U8Activity.class).setup().get();
        m3u8.sectionsPagerAdapter.taskFragment.rootView.findViewById(R.id.httpBtn).performClick();
        HttpDownActivity down = Robolectric.buildActivity(HttpDownActivity.class, shadowOf(m3u8).getNextStartedActivity()).setup().get();
        down.titleEt.setText("my clip");
        down.linkEt.setText(base + "/v/clip.mp4?from=share");
        down.downBtn.performClick();
        waitFor(() -> down.downBtn.isEnabled());
        File saved = new File(dir, "my_clip.mp4");
        assertEquals("下载完成：" + saved.getPath(), down.stateTv.getText().toString());
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        // a link the server doesn't have: the screen says so and lets the user try again
        down.linkEt.setText(base + "/v/gone.mp4");
        down.downBtn.performClick();
        waitFor(() -> down.downBtn.isEnabled());
        String state = down.stateTv.getText().toString();
        assertTrue(state, state.startsWith("下载失败") && state.contains("404"));
    }

    /**
     * Serves body at /v/clip.mp4 as file servers do, with "Content-Length" and byte ranges (206); other paths 404. Not
     * com.sun.net.httpserver: Aria 3.8.16 looks "Content-Length" up in the JDK's case-sensitive header map, and that
     * server writes "Content-length"; and a download whose server ignores Range is deleted by Aria's one-part merge,
     * which compares the file with a length it records only for ranged tasks.
     */
    static ServerSocket fileServer(byte[] body) throws Exception {
        ServerSocket s = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (!s.isClosed()) try (Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                String request = in.readLine(), line;
                int from = 0, to = body.length - 1;
                boolean range = false;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    Matcher m = Pattern.compile("(?i)range: *bytes=(\\d+)-(\\d*)").matcher(line);
                    if (m.matches()) {
                        range = true;
                        from = Integer.parseInt(m.group(1));
                        if (!m.group(2).isEmpty()) to = Integer.parseInt(m.group(2));
                    }
                }
                boolean found = request != null && request.startsWith("GET /v/clip.mp4");
                String head = !found ? "404 Not Found\r\nContent-Length: 0" : (range ? "206 Partial Content\r\nContent-Range: bytes "
                        + from + "-" + to + "/" + body.length : "200 OK") + "\r\nContent-Length: " + (to - from + 1);
                c.getOutputStream().write(("HTTP/1.1 " + head + "\r\nConnection: close\r\n\r\n").getBytes());
                if (found) c.getOutputStream().write(body, from, to - from + 1);
            } catch (IOException hungUpOrClosed) {
            }
        }).start();
        return s;
    }

    /** Aria has let go of the task (its completion went through the scheduler on the main thread). */
    static boolean done(String link) {
        return !DTaskQueue.getInstance().taskExists(link);
    }

    interface Body { byte[] of(HttpExchange ex, File f) throws Exception; }

    /** Serves the test's temporary folder on 127.0.0.1; a body of null means the handler answered itself. */
    HttpServer serve(Body body) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.setExecutor(Executors.newCachedThreadPool());
        s.createContext("/", ex -> {
            File f = new File(tmp.getRoot(), ex.getRequestURI().getPath().substring(1));
            try (HttpExchange e = ex) {
                byte[] bytes = f.isFile() ? body.of(e, f) : new byte[0];
                if (bytes != null) {
                    e.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
                    e.getResponseBody().write(bytes);
                }
            } catch (Exception stoppedMidBody) {
                // a stopped download hangs up on its segment
            }
        });
        s.start();
        return s;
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

    /** Types the link and title into the task tab, taps download and runs the service it starts. */
    static M3U8Activity startDownload(String link, String title) {
        M3U8Activity activity = Robolectric.buildActivity(M3U8Activity.class).setup().get();
        TaskFragment task = activity.sectionsPagerAdapter.taskFragment;
        task.linkEt.setText(link);
        task.titleEt.setText(title);
        task.rootView.findViewById(R.id.parseBtn).performClick();
        Robolectric.buildService(DownM3u8Service.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        return activity;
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
