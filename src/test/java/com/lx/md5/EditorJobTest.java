package com.lx.md5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.videoeditor.CutVideoActivity;
import com.cyrovia.md5.app.videoeditor.DemoInfo;
import com.cyrovia.md5.app.videoeditor.EditorResultActivity;
import com.cyrovia.md5.app.videoeditor.Mp4ToTsActivity;
import com.cyrovia.md5.app.videoeditor.OneActivity;
import com.cyrovia.md5.app.videoeditor.RotateActivity;

import app.media.ffmpeg.FFmpegRunner;
import media.ffmpeg.FfmpegCommands;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editor jobs run through the screens' own code on real files made by /usr/bin/ffmpeg; each result
 * (handed to EditorResultActivity) is checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
    }

    /** Starts the screen with its DemoInfo row and hands it the picked file, as the picker result would. */
    <T extends CutVideoActivity> T open(Class<T> c, int hintId, String action, File src) {
        Intent i = new Intent(app, c).putExtra("info", new DemoInfo(hintId, hintId, true, false));
        if (action != null) i.putExtra("action", action);
        T a = Robolectric.buildActivity(c, i).setup().get();
        a.filePath = src.getAbsolutePath();
        a.onFileSelected(102);
        return a;
    }

    /** The job runs on Schedulers.io(); its bundles come back through the main looper. */
    Bundle result() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (EditorResultActivity.class.getName().equals(next.getComponent().getClassName())) return next.getExtras();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no result screen, toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutVideo() throws Exception {
        File src = ffmpeg("testsrc=d=4:s=64x48:r=25", "src.mp4");
        CutVideoActivity a = open(CutVideoActivity.class, R.string.demo_id_cutvideo, null, src);
        assertEquals("4.0", a.endEt.getText().toString());
        a.beginEt.setText("1");
        a.endEt.setText("3");
        a.handleAction();
        Bundle rs = result();
        assertEquals(0, rs.getInt("exeRs"));
        File out = new File(rs.getString("rsVideo"));
        assertTrue(out.isFile());
        assertEquals(2.0, Double.parseDouble(probe(out, "format=duration")), 0.15);
    }

    @Test
    public void mirrorSideBySide() throws Exception {
        File src = ffmpeg("testsrc=d=1:s=64x48:r=25", "src.mp4");
        RotateActivity a = open(RotateActivity.class, R.string.videomirrorh, "videomirrorh", src);
        a.handleAction();
        Bundle rs = result();
        assertEquals(0, rs.getInt("exeRs"));
        File out = new File(rs.getString("rsVideo"));
        // Left half kept, right half is its mirror: same size, and each row reads the same both ways.
        assertEquals("64,48", probe(out, "stream=width,height").replace('\n', ','));
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-i", out.getAbsolutePath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        byte[] px;
        try (InputStream in = p.getInputStream()) {
            px = in.readAllBytes();
        }
        assertEquals(64 * 48, px.length);
        long diff = 0;
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 32; x++) diff += Math.abs((px[y * 64 + x] & 255) - (px[y * 64 + 63 - x] & 255));
        assertTrue("mean mirror difference " + diff / (48.0 * 32), diff / (48.0 * 32) < 8);
    }

    @Test
    public void mp4ToTs() throws Exception {
        File src = ffmpeg("testsrc=d=1:s=64x48:r=25", "src.mp4");
        Mp4ToTsActivity a = open(Mp4ToTsActivity.class, R.string.mp4Tots, null, src);
        a.handleAction();
        Bundle rs = result();
        assertEquals(0, rs.getInt("exeRs"));
        String out = rs.getString("rsVideo");
        assertNotNull(out);
        assertTrue(out.endsWith(".ts"));
        assertEquals("mpegts", probe(new File(out), "format=format_name"));
    }

    /** One-key (OneActivity): unpaid, submit stops at the month-card dialog; the command allInOne builds runs. */
    @Test
    public void oneKeyBehindMonthCard() throws Exception {
        File src = ffmpeg("testsrc=d=2:s=64x48:r=25", "src.mp4");
        File bg = new File(tmp.getRoot(), "bg.jpg");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=32x32",
                "-frames:v", "1", bg.getAbsolutePath()).inheritIO().start().waitFor());
        OneActivity a = Robolectric.buildActivity(OneActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Md5JobTest.picked(src));
        a.onActivityResult(301, Activity.RESULT_OK, new Intent().putExtra("pic", bg.getAbsolutePath()));
        assertEquals(bg.getAbsolutePath(), a.videoPath);
        a.kuangCt.performClick();
        a.cutCt.performClick();
        a.jingxiangCt.performClick();
        a.submitBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(src.getAbsolutePath(), a.pathQueue.peek());
        for (String k : new String[]{"width", "height"})
            ShadowMediaMetadataRetriever.addMetadata(src.getAbsolutePath(), k.equals("width")
                    ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, probe(src, "stream=" + k));
        ShadowMediaMetadataRetriever.addMetadata(src.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(src.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        File out = new File(tmp.getRoot(), "one.mp4");
        assertEquals(0, FFmpegRunner.execute(a.allInOne(src.getAbsolutePath(), out.getAbsolutePath(), FfmpegCommands.getDurationMs(src.getAbsolutePath()))));
        assertEquals("64,48", probe(out, "stream=width,height").replace('\n', ','));
        assertEquals(1.0, Double.parseDouble(probe(out, "format=duration")), 0.15);
    }

    File ffmpeg(String source, String name) throws Exception {
        File out = new File(tmp.getRoot(), name);
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source,
                "-pix_fmt", "yuv420p", out.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return out;
    }

    static String probe(File f, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "default=nw=1:nk=1", f.getAbsolutePath()).start();
        try (InputStream in = p.getInputStream()) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            assertEquals(0, p.waitFor());
            return s;
        }
    }
}
