package com.lx.md5;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.android.approval.file_choose.FileChooserActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.NeiLvActivity;
import com.cyrovia.md5.app.editpic.EditPicActivity;
import com.cyrovia.md5.app.home.ui.home.HomeFragment;
import com.cyrovia.md5.app.videoeditor.AdjustParamActivity;
import com.cyrovia.md5.app.videoeditor.AdjustSpeedActivity;
import com.cyrovia.md5.app.videoeditor.CompressActivity;
import com.cyrovia.md5.app.videoeditor.CutFrameActivity;
import com.cyrovia.md5.app.videoeditor.CutVideoActivity;
import com.cyrovia.md5.app.videoeditor.DemoInfo;
import com.cyrovia.md5.app.videoeditor.EditorEnterActivity;
import com.cyrovia.md5.app.videoeditor.EditorResultActivity;
import com.cyrovia.md5.app.videoeditor.InfoActivity;
import com.cyrovia.md5.app.videoeditor.ModifyCoverActivity;
import com.cyrovia.md5.app.videoeditor.Mp4ToGifActivity;
import com.cyrovia.md5.app.videoeditor.Mp4ToTsActivity;
import com.cyrovia.md5.app.videoeditor.OneActivity;
import com.cyrovia.md5.app.videoeditor.OneKeyDoneActivity;
import com.cyrovia.md5.app.videoeditor.RestoreActivity;
import com.cyrovia.md5.app.videoeditor.SelectCutRectActivity;
import com.cyrovia.md5.app.videoeditor.SelectPicActivity;
import com.cyrovia.md5.app.videoeditor.WedActivity;
import com.sun.net.httpserver.HttpServer;
import com.zhihu.matisse.ui.MatisseActivity;

import app.common.util.ProgressDialogHelper;
import app.invite.VipChecker;
import app.main.share.FileShareUtil;
import backend.AppServer;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editor jobs run through the screens' own code on real files made by /usr/bin/ffmpeg, most started from their row
 * in EditorEnterActivity; each result (handed to EditorResultActivity, once per job) is checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    HttpServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop(0);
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

    /** Taps the row showing label in EditorEnterActivity's grid and starts the screen it opens. */
    Activity fromGrid(String label) throws Exception {
        EditorEnterActivity enter = Robolectric.buildActivity(EditorEnterActivity.class).setup().get();
        enter.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        enter.recyclerView.layout(0, 0, 1080, 20000);
        for (int i = 0; i < enter.recyclerView.getChildCount(); i++) {
            View row = enter.recyclerView.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.nameTv)).getText().toString())) row.performClick();
        }
        Intent next = shadowOf(enter).getNextStartedActivity();
        assertNotNull("no row " + label, next);
        return started(next);
    }

    static Activity started(Intent next) throws Exception {
        Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, next).setup().get();
    }

    /** Answers the picker the screen (or its fragment) opened last with these files. */
    static void pick(Activity a, File... files) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getAbsolutePath());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View frame(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** The job runs on Schedulers.io(); waits for its result screen and checks that it opened only once. */
    Bundle result() throws InterruptedException {
        List<Bundle> shown = new ArrayList<>();
        for (int i = 0, after = 0; i < 600 && after < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (EditorResultActivity.class.getName().equals(next.getComponent().getClassName())) shown.add(next.getExtras());
            }
            ProgressDialog busy = ProgressDialogHelper.getDialog();
            if (!shown.isEmpty() && (busy == null || !busy.isShowing())) after++;
            Thread.sleep(100);
        }
        if (shown.isEmpty()) throw new AssertionError("no result screen, toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals("result screens opened", 1, shown.size());
        assertEquals(0, shown.get(0).getInt("exeRs"));
        return shown.get(0);
    }

    File resultFile() throws InterruptedException {
        return new File(result().getString("rsVideo"));
    }

    @Test
    public void cutVideo() throws Exception {
        File src = clip(4, "64x48", false);
        CutVideoActivity a = open(CutVideoActivity.class, R.string.demo_id_cutvideo, null, src);
        assertEquals("4.0", a.endEt.getText().toString());
        a.beginEt.setText("1");
        a.endEt.setText("3");
        a.handleAction();
        File out = resultFile();
        assertTrue(out.isFile());
        assertEquals(2.0, seconds(out), 0.15);
    }

    @Test
    public void cutWithEndCleared() throws Exception {
        CutVideoActivity a = open(CutVideoActivity.class, R.string.demo_id_cutvideo, null, clip(1, "64x48", false));
        a.endEt.setText("");
        a.handleAction();
        assertEquals("请输入有效的时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mp4ToTs() throws Exception {
        File src = clip(1, "64x48", false);
        Mp4ToTsActivity a = open(Mp4ToTsActivity.class, R.string.mp4Tots, null, src);
        a.handleAction();
        String out = result().getString("rsVideo");
        assertTrue(out.endsWith(".ts"));
        assertEquals("mpegts", probe(new File(out), "format=format_name"));
    }

    /** Each tool hosted by VideoEditorFrameActivity, from its row, with a 96x64 clip (sizes read by the retriever). */
    @Test
    public void frameToolsFromGrid() throws Exception {
        new VipChecker().setVip(true, "test key"); // rotate by tag and solid colour are VIP tools
        File a = clip(1, "96x64", true);
        String[][] rows = {{"视频真实旋转", "64,96"}, {"修改分辨率", "48,32"}, {"修改分辨率", "64,64"}, {"毛玻璃背景", "720,1280"},
                {"调整饱和度", "96,64"}, {"调整亮度", "96,64"}, {"调整对比度", "96,64"}, {"画中画", "96,64"}, {"视频旋转", "96,64"}};
        File out = null;
        for (String[] row : rows) {
            Activity frame = fromGrid(row[0]);
            pick(frame, a);
            View tool = frame(frame);
            if (row[0].equals("修改分辨率")) {
                EditText w = tool.findViewById(R.id.widthEt), h = tool.findViewById(R.id.heightEt);
                assertEquals("96x64", w.getText() + "x" + h.getText());
                w.setText(row[1].split(",")[0]);
                h.setText(row[1].split(",")[1]);
                // 64x64 is not the clip's shape: the picture is scaled into it between black bars
                ((CheckBox) tool.findViewById(R.id.blackCb)).setChecked(row[1].equals("64,64"));
            }
            tool.findViewById(R.id.handleBtn).performClick();
            out = resultFile();
            assertEquals(row[0], row[1], size(out));
        }
        assertEquals("90", probe(out, "stream_side_data=rotation").replace("-", ""));

        Activity split = fromGrid("智能分割");
        pick(split, a);
        frame(split).findViewById(R.id.handleBtn).performClick();
        assertEquals(1.0, seconds(new File(resultFile(), "OUTPUT0.mp4")), 0.15);

        View colour = frame(fromGrid("纯色视频"));
        ((EditText) colour.findViewById(R.id.durationEt)).setText("2");
        ((EditText) colour.findViewById(R.id.widthEt)).setText("80");
        ((EditText) colour.findViewById(R.id.heightEt)).setText("60");
        colour.findViewById(R.id.sltColorBtn).performClick(); // the picker hands back R=250 as fa (its sliders run 0-255)
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.seekbar_red)).setProgress(250);
        picker.findViewById(R.id.bt_ok).performClick();
        assertEquals("fa7fd2", ((EditText) colour.findViewById(R.id.colorEt)).getText().toString());
        colour.findViewById(R.id.handleBtn).performClick();
        assertVideo(resultFile(), "80,60", 2.0);

        Activity one = fromGrid("画中画");
        pick(one, a);
        frame(one).findViewById(R.id.twoVideoBtn).performClick();
        Activity two = started(shadowOf(one).getNextStartedActivity());
        pick(two, a, clip(2, "64x48", false));
        View tool = frame(two);
        assertEquals("视频1尺寸:96x64；视频2尺寸:64x48", ((TextView) tool.findViewById(R.id.infoTv)).getText().toString());
        tool.findViewById(R.id.handleBtn).performClick();
        assertEquals("96,64", size(resultFile()));
    }

    /** The rows that opened an empty frame or nothing, and the two flips, whose labels say which way they turn. */
    @Test
    public void mendedRowsFromGrid() throws Exception {
        File b = clip(2, "64x48", true);
        Activity reverse = fromGrid("视频倒着播放");
        pick(reverse, b);
        reverse.findViewById(R.id.handleBtn).performClick();
        assertEquals(2.0, seconds(resultFile()), 0.1);

        AdjustSpeedActivity speed = (AdjustSpeedActivity) fromGrid("调整视频播放速度");
        pick(speed, b);
        speed.seekBar.setProgress(20);
        speed.findViewById(R.id.handleBtn).performClick();
        assertEquals(1.0, seconds(resultFile()), 0.1);

        CompressActivity compress = (CompressActivity) fromGrid("视频压缩");
        pick(compress, b);
        compress.findViewById(R.id.handleBtn).performClick();
        assertEquals(2.0, seconds(resultFile()), 0.1);
        String shown = shadowOf(ProgressDialogHelper.getDialog()).getMessage().toString();
        assertTrue(shown, shown.matches("正在处理\\.\\.\\.[\\d.]+%"));

        int[] src = gray(b);
        String[] labels = {"左右对称", "上下对称", "水平翻转", "垂直翻转"};
        for (int k = 0; k < labels.length; k++) {
            Activity flip = fromGrid(labels[k]);
            pick(flip, b);
            flip.findViewById(R.id.handleBtn).performClick();
            int[] out = gray(resultFile());
            long mirror = 0, turned = 0;
            for (int y = 0; y < 48; y++)
                for (int x = 0; x < 64; x++) {
                    int xm = k % 2 == 0 ? 63 - x : x, ym = k % 2 == 0 ? y : 47 - y;
                    mirror += Math.abs(out[y * 64 + x] - out[ym * 64 + xm]);
                    turned += Math.abs(out[y * 64 + x] - src[ym * 64 + xm]);
                }
            // The mirror rows are symmetric about the middle; the flips are the source turned over.
            long diff = k < 2 ? mirror : turned;
            assertTrue(labels[k] + " mean difference " + diff / (64 * 48.0), diff / (64 * 48.0) < 8);
        }

        Activity aac = fromGrid("AAC转MP3");
        File m4a = new File(tmp.getRoot(), "s.m4a");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=2.5",
                m4a.getAbsolutePath()).inheritIO().start().waitFor());
        pick(aac, m4a);
        aac.findViewById(R.id.handleBtn).performClick();
        File mp3 = new File(result().getString("rsAudio"));
        assertEquals("mp3", probe(mp3, "format=format_name"));
        assertEquals(2.5, seconds(mp3), 0.1);
    }

    /** Concat checks the clips' sizes from the retriever, refuses different ones, and joins equal ones once. */
    @Test
    public void concatChecksSizeAndShowsOneResult() throws Exception {
        File a = clip(3, "96x64", true);
        Activity concat = fromGrid("连接视频");
        pick(concat, a, clip(2, "64x48", true));
        concat.findViewById(R.id.handleBtn).performClick();
        Md5JobTest.waitFor(() -> "视频分辨率不一致".equals(Md5JobTest.dialogText(ShadowDialog.getLatestDialog())));

        concat.findViewById(R.id.reSelectTv).performClick();
        pick(concat, a, clip(1, "96x64", true));
        concat.findViewById(R.id.handleBtn).performClick();
        assertVideo(resultFile(), "96,64", 4.0);
    }

    /** Replace audio, crop area, cover and the GIF width slider, each needing the clip's metadata. */
    @Test
    public void toolsReadingMetadataFromGrid() throws Exception {
        File silent = clip(3, "96x64", false);
        Activity dub = fromGrid("视频配音");
        dub.findViewById(R.id.selectVideo).performClick();
        pick(dub, silent);
        dub.findViewById(R.id.selectAudioFromVideo).performClick();
        pick(dub, clip(2, "64x48", true));
        dub.findViewById(R.id.replaceAudioBtn).performClick();
        File out = resultFile();
        assertEquals("audio", probe(out, "stream=codec_type", "a:0"));
        assertEquals(3.0, seconds(out), 0.1);

        CutFrameActivity crop = (CutFrameActivity) fromGrid("画面裁剪");
        pick(crop, silent);
        ShadowActivity.IntentForResult ask = shadowOf(crop).getNextStartedActivityForResult();
        SelectCutRectActivity rect = Robolectric.buildActivity(SelectCutRectActivity.class, ask.intent).setup().get();
        // Drag over the middle half of the shown video: x 24 to 72 and y 16 to 48 of its 96x64 pixels.
        float x0 = rect.x + rect.displayWidth / 4f, y0 = rect.y + rect.displayHeight / 4f;
        float x1 = x0 + rect.displayWidth / 2f, y1 = y0 + rect.displayHeight / 2f;
        long t = SystemClock.uptimeMillis();
        rect.markSizeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        rect.markSizeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        rect.markSizeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
        assertTrue(rect.isFinishing());
        shadowOf(crop).receiveResult(ask.intent, shadowOf(rect).getResultCode(), shadowOf(rect).getResultIntent());
        crop.findViewById(R.id.handleBtn).performClick();
        String[] wh = probe(resultFile(), "stream=width,height").split("\n");
        assertEquals(48, Integer.parseInt(wh[0]), 2);
        assertEquals(32, Integer.parseInt(wh[1]), 2);

        ModifyCoverActivity cover = (ModifyCoverActivity) fromGrid("修改封面");
        pick(cover, silent);
        Md5JobTest.waitFor(() -> cover.frameBitmap != null);
        assertEquals("96x64 3.00秒", cover.resolutionTv.getText() + " " + cover.durationTv.getText());
        cover.findViewById(R.id.handleBtn).performClick();
        Md5JobTest.waitFor(() -> !cover.filePath.equals(silent.getAbsolutePath()));
        assertEquals("1", probe(new File(cover.filePath), "stream_disposition=attached_pic", "v:1"));

        new VipChecker().setVip(true, "test key");
        Mp4ToGifActivity gif = (Mp4ToGifActivity) fromGrid("视频转GIF");
        File odd = clip(2.5, "96x64", false);
        pick(gif, odd);
        assertEquals(96, gif.kuanSb.getMax());
        gif.kuanSb.setProgress(50);
        gif.findViewById(R.id.handleBtn2).performClick();
        out = resultFile();
        assertEquals("gif", probe(out, "format=format_name"));
        assertEquals("50", probe(out, "stream=width"));

        // split the 2.5 s clip into 1 s GIFs: each of the three gets the width and the frame rate, the last runs to the end
        gif.findViewById(R.id.splitTv).performClick();
        gif.duratioEt.setText("1");
        gif.findViewById(R.id.handleBtn2).performClick();
        result();
        File part = null;
        for (int i = 1; i <= 3; i++) {
            part = new File(MediaPathUtils.getPath(), Math.abs(odd.getAbsolutePath().hashCode()) + "_" + i + ".gif");
            assertEquals(i + "", "50," + gif.frameEt.getText() + "/1", probe(part, "stream=width,r_frame_rate").replace('\n', ','));
        }
        assertEquals(0.5, Double.parseDouble(probe(part, "format=duration")), 0.15);
    }

    /** The remaining rows: each output has what its job changes (rate, bitrate, streams, codec, pixels). */
    @Test
    public void otherRowsFromGrid() throws Exception {
        File b = clip(2, "64x48", true);
        AdjustParamActivity param = (AdjustParamActivity) fromGrid("调整帧率和码率");
        pick(param, b);
        assertEquals("25 " + probe(b, "format=bit_rate"), param.beginEt.getText() + " " + param.endEt.getText());
        param.beginEt.setText("10");
        param.findViewById(R.id.handleBtn).performClick();
        assertEquals("10/1", probe(resultFile(), "stream=r_frame_rate"));

        RestoreActivity restore = (RestoreActivity) fromGrid("视频还原");
        File silent = clip(2, "320x240", false);
        pick(restore, silent);
        restore.seekBar.setProgress(5); // x0.5 of the source's bitrate
        restore.findViewById(R.id.handleBtn).performClick();
        double rate = Double.parseDouble(probe(resultFile(), "format=bit_rate")) / Double.parseDouble(probe(silent, "format=bit_rate"));
        assertEquals(0.5, rate, 0.1);

        File noisy = new File(tmp.getRoot(), "noisy.mp4"), ref = new File(tmp.getRoot(), "hqdn3d.mp4");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-i", b.getAbsolutePath(), "-vf",
                "noise=alls=20:allf=t", "-crf", "0", noisy.getAbsolutePath()).inheritIO().start().waitFor());
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-i", noisy.getAbsolutePath(), "-vf",
                "hqdn3d", ref.getAbsolutePath()).inheritIO().start().waitFor());
        Activity denoise = fromGrid("视频去噪");
        pick(denoise, noisy);
        denoise.findViewById(R.id.handleBtn).performClick();
        assertArrayEquals("the noisy clip through hqdn3d", gray(ref), gray(resultFile()));

        Activity split = fromGrid("分离音视频");
        pick(split, b);
        split.findViewById(R.id.handleBtn).performClick();
        Bundle parts = result();
        File video = new File(parts.getString("rsVideo")), audio = new File(parts.getString("rsAudio"));
        assertEquals("video,", probe(video, "stream=codec_type", "v") + "," + probe(video, "stream=codec_type", "a"));
        assertEquals(",aac", probe(audio, "stream=codec_type", "v") + "," + probe(audio, "stream=codec_name", "a"));
        assertTrue(audio.getName().endsWith(".m4a"));
        // the result screen: both paths shown and scanned; a tap opens the audio, or plays the video
        ShadowEnvironment.setExternalStorageDirectory(new File(MediaPathUtils.defaultDir).getParentFile().getParentFile().toPath());
        LaunchApp.forgetFileProviderRoots();
        EditorResultActivity shown = Robolectric.buildActivity(EditorResultActivity.class,
                new Intent(app, EditorResultActivity.class).putExtras(parts)).setup().get();
        assertTrue(shown.rsAudioTv.getText().toString().startsWith("处理后的音频:\n手机/"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(List.of(video.getPath(), audio.getPath())));
        shown.rsAudioTv.performClick();
        assertEquals(FileShareUtil.uriOf(app, audio.getPath()), shadowOf(shown).getNextStartedActivity().getData());
        shown.rsVideoTv.performClick();
        assertEquals(video.getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        File white = new File(tmp.getRoot(), "white.png");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=white:s=16x16",
                "-frames:v", "1", white.getAbsolutePath()).inheritIO().start().waitFor());
        Activity mark = fromGrid("视频加水印");
        mark.findViewById(R.id.selectBtn).performClick();
        pick(mark, b);
        mark.findViewById(R.id.selectImg).performClick();
        pick(mark, white);
        ((EditText) mark.findViewById(R.id.xEt)).setText("40");
        ((EditText) mark.findViewById(R.id.yEt)).setText("8");
        mark.findViewById(R.id.handleBtn).performClick();
        int[] px = gray(resultFile()), src = gray(b);
        assertTrue(px[16 * 64 + 48] > 230 && src[16 * 64 + 48] < 230 && Math.abs(px[40 * 64 + 8] - src[40 * 64 + 8]) < 20);

        Activity gif = fromGrid("视频转GIF(旧版)");
        pick(gif, clip(2.5, "64x48", false));
        ((EditText) gif.findViewById(R.id.frameEt)).setText("10");
        gif.findViewById(R.id.handleBtn).performClick();
        File out = resultFile();
        assertEquals("gif", probe(out, "format=format_name"));
        assertEquals(2.5, seconds(out), 0.15);
        assertEquals("10/1", probe(out, "stream=r_frame_rate"));

        File ts = new File(tmp.getRoot(), "clip.ts");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-i", b.getAbsolutePath(), "-c", "copy",
                ts.getAbsolutePath()).inheritIO().start().waitFor());
        Activity join = fromGrid("TS转MP4");
        Intent chooser = shadowOf(join).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(join).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("path", ts.getAbsolutePath()));
        join.findViewById(R.id.handleBtn).performClick();
        out = resultFile();
        assertEquals("clip.mp4", out.getName());
        assertTrue(probe(out, "format=format_name").contains("mp4"));
        assertEquals("aac", probe(out, "stream=codec_name", "a:0"));

        File mp3 = new File(tmp.getRoot(), "s.mp3");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=3",
                mp3.getAbsolutePath()).inheritIO().start().waitFor());
        Activity aac = fromGrid("MP3转AAC");
        pick(aac, mp3);
        aac.findViewById(R.id.handleBtn).performClick();
        out = new File(result().getString("rsAudio"));
        assertEquals("aac", probe(out, "stream=codec_name", "a:0"));

        CutVideoActivity cut = (CutVideoActivity) fromGrid("剪切音频");
        pick(cut, mp3);
        assertEquals("3.0", cut.endEt.getText().toString());
        cut.beginEt.setText("1");
        cut.endEt.setText("2.5");
        cut.handleBtn.performClick();
        out = new File(result().getString("rsAudio"));
        assertEquals("mp3", probe(out, "format=format_name"));
        assertEquals(1.5, seconds(out), 0.1);

        File pale = new File(tmp.getRoot(), "pale.jpg");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=0x907070:s=32x32",
                "-frames:v", "1", pale.getAbsolutePath()).inheritIO().start().waitFor());
        Activity colour = fromGrid("修改色彩");
        pick(colour, pale);
        colour.findViewById(R.id.handleBtn).performClick();
        int[] before = rgb(pale), after = rgb(resultFile());
        assertTrue(Arrays.toString(after), after[0] - after[1] > 3 * (before[0] - before[1]));
    }

    /** EditorEnterActivity's button: the picked video's size, duration, rate, codecs and bitrates. */
    @Test
    public void infoFromFab() throws Exception {
        File b = clip(2, "64x48", true);
        EditorEnterActivity enter = Robolectric.buildActivity(EditorEnterActivity.class).setup().get();
        enter.findViewById(R.id.fab).performClick();
        pick(enter, b);
        Activity info = started(shadowOf(enter).getNextStartedActivity());
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.durationTv, R.id.resolutionTv, R.id.frameTv, R.id.vCodeTv, R.id.aCodeTv, R.id.sampleTv})
            shown.append(((TextView) info.findViewById(id)).getText()).append(';');
        assertEquals("时长:2.00秒;分辨率:64x48;帧率:25 fps;视频编码:h264;音频编码:aac\t通道数:1;采样率:44 KHz;", shown.toString());
        long kbps = Long.parseLong(probe(b, "stream=bit_rate")) / 1000;
        assertEquals("视频码率:" + kbps + " Kbps", ((TextView) info.findViewById(R.id.bitrateTv)).getText().toString());
    }

    /** An mkv stores no per-stream bit rate: the info screen still shows the rest. */
    @Test
    public void infoOfMkv() throws Exception {
        File mkv = new File(tmp.getRoot(), "a.mkv");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-i", clip(1, "64x48", true).getAbsolutePath(),
                "-c", "copy", mkv.getAbsolutePath()).inheritIO().start().waitFor());
        Activity info = Robolectric.buildActivity(InfoActivity.class,
                new Intent(app, InfoActivity.class).putExtra("filePath", mkv.getAbsolutePath())).setup().get();
        assertEquals("分辨率:64x48", ((TextView) info.findViewById(R.id.resolutionTv)).getText().toString());
        assertEquals("音频编码:aac\t通道数:1", ((TextView) info.findViewById(R.id.aCodeTv)).getText().toString());
    }

    /**
     * One-key (OneActivity): a random background from the app's server, or a preset picked in SelectPicActivity;
     * unpaid, submit stops at the month-card dialog; with it, one result for the clip.
     */
    @Test
    public void oneKeyBehindMonthCard() throws Exception {
        File src = clip(2, "64x48", true);
        backend = AppServer.start();
        OneActivity a = Robolectric.buildActivity(OneActivity.class).setup().get();
        pick(a, src);
        Md5JobTest.waitFor(() -> a.videoPath != null);
        a.findViewById(R.id.topRl).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        SelectPicActivity pics = Robolectric.buildActivity(SelectPicActivity.class, ask.intent).setup().get();
        pics.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pics.recyclerView.layout(0, 0, 1080, 1920);
        ImageView first = pics.recyclerView.getChildAt(0).findViewById(R.id.img);
        Md5JobTest.waitFor(() -> first.getDrawable() != null);
        pics.adapter.getOnItemClickListener().onItemClick(pics.adapter, null, 4);
        shadowOf(a).receiveResult(ask.intent, shadowOf(pics).getResultCode(), shadowOf(pics).getResultIntent());
        byte[] fifth = Files.readAllBytes(new File("stubs/backend/backgrounds/images/5.jpg").toPath());
        Md5JobTest.waitFor(() -> Arrays.equals(fifth, Files.readAllBytes(new File(a.videoPath).toPath())));
        a.kuangCt.performClick();
        a.cutCt.performClick();
        a.jingxiangCt.performClick();
        a.compressCt.performClick();
        a.submitBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(src.getAbsolutePath(), a.pathQueue.peek());

        new VipChecker().setVip(true, "test key");
        a.submitBtn.performClick();
        File out = resultFile();
        assertVideo(out, "64,48", 1.0);
        // x264 records its settings in the stream: 压缩 encodes at a higher CRF than the 18 used without either, 高码率 lower
        assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1).contains("crf=24.0"));
        a.pathQueue.add(src.getAbsolutePath());
        a.compressCt.performClick();
        a.highBitCt.performClick();
        a.submitBtn.performClick();
        assertTrue(new String(Files.readAllBytes(resultFile().toPath()), StandardCharsets.ISO_8859_1).contains("crf=12.0"));
    }

    /** The old one-key screen from OneActivity's menu: a border cropped, mirrored, head and tail cut in seconds, one result. */
    @Test
    public void oldOneKeyCutsHeadAndTail() throws Exception {
        new VipChecker().setVip(true, "test key");
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        shadowOf(one).clickMenuItem(R.id.action_old_one);
        OneKeyDoneActivity old = (OneKeyDoneActivity) started(shadowOf(one).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        File src = clip(3, "80x64", true);
        pick(old, src);
        old.timeEt.setText("0.5");
        old.heightEt.setText("16");
        old.bitRateEt.setText("4");
        old.rotateCb.setChecked(true);
        old.findViewById(R.id.submitBtn).performClick();
        File out = resultFile();
        assertVideo(out, "64,48", 2.0);
        File ref = new File(tmp.getRoot(), "ref.png"); // the source at 0.5 s, its middle 64x48 turned left to right
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-ss", "0.5", "-i", src.getAbsolutePath(),
                "-vf", "crop=64:48,hflip", "-frames:v", "1", ref.getAbsolutePath()).inheritIO().start().waitFor());
        int[] o = gray(out), r = gray(ref);
        long diff = 0;
        for (int i = 0; i < o.length; i++) diff += Math.abs(o[i] - r[i]);
        assertTrue("mean difference " + diff / (double) o.length, diff < 8L * o.length);
    }

    /** 内录小工具 from the home grid: unpaid, the pick stops at the VIP dialog; with VIP the picked video plays on a loop. */
    @Test
    public void neiLvLoopsPickedVideo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        int pos = home.tags.indexOf("neilv");
        home.recyclerView.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        home.recyclerView.findViewHolderForAdapterPosition(pos).itemView.performClick();
        NeiLvActivity neiLv = (NeiLvActivity) started(shadowOf(host).getNextStartedActivity());
        View pickBtn = ((ViewGroup) neiLv.videoView.getParent()).getChildAt(1);
        pickBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(neiLv).getNextStartedActivity());

        new VipChecker().setVip(true, "test key");
        pickBtn.performClick();
        File src = clip(2, "64x48", false);
        Intent chooser = shadowOf(neiLv).getNextStartedActivity();
        shadowOf(neiLv).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("path", src.getAbsolutePath()));
        assertEquals(src.getAbsolutePath(), shadowOf(neiLv.videoView).getVideoPath());
        assertTrue(neiLv.videoView.isPlaying());
        MediaPlayer player = new MediaPlayer();
        shadowOf(neiLv.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
    }

    /** Wedding and baby videos: pictures to video with the track joined from the app's server's parts, in order. */
    @Test
    public void weddingAndBabyVideosGetTheirMusic() throws Exception {
        File img = new File(tmp.getRoot(), "w.jpg");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=64x48",
                "-frames:v", "1", img.getAbsolutePath()).inheritIO().start().waitFor());
        backend = AppServer.start();
        for (String type : new String[]{"wed", "baby"}) {
            WedActivity a = Robolectric.buildActivity(WedActivity.class, new Intent(app, WedActivity.class)
                    .putExtra("type", type)).setup().get();
            pick(a, img, img);
            Md5JobTest.waitFor(() -> a.srcAudio.equals(a.targetFile.getPath()));
            ByteArrayOutputStream parts = new ByteArrayOutputStream();
            for (String part : type.equals("wed") ? new String[]{"wed1", "wed2", "wed3", "wed4"} : new String[]{"wa1", "wa2", "wa3"}) {
                parts.write(Files.readAllBytes(new File("stubs/backend/media/md/audio", part).toPath()));
            }
            assertArrayEquals(parts.toByteArray(), Files.readAllBytes(a.targetFile.toPath()));
            a.findViewById(R.id.handleBtn).performClick();
            assertEquals("audio", probe(resultFile(), "stream=codec_type", "a:0"));
        }
    }

    /** Picture grid split: six cells are three columns by two rows of the image. */
    @Test
    public void pictureSplitIntoSix() throws Exception {
        File img = new File(tmp.getRoot(), "p.jpg");
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=90x60",
                "-frames:v", "1", img.getAbsolutePath()).inheritIO().start().waitFor());
        EditPicActivity edit = Robolectric.buildActivity(EditPicActivity.class).setup().get();
        pick(edit, img);
        File dir = new File(MediaPathUtils.getPath());
        List<String> before = List.of(dir.list());
        edit.findViewById(R.id.gonggeBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        Md5JobTest.waitFor(() -> "处理完毕，相册中查看".equals(ShadowToast.getTextOfLatestToast()));
        File[] tiles = dir.listFiles((d, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertEquals(6, tiles.length);
        for (File tile : tiles) assertEquals("30,30", size(tile));
    }

    File clip(double seconds, String size, boolean sound) throws Exception {
        File out = new File(tmp.getRoot(), seconds + "s" + size + sound + ".mp4");
        List<String> cmd = new ArrayList<>(List.of("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=d=" + seconds + ":s=" + size + ":r=25"));
        if (sound) cmd.addAll(List.of("-f", "lavfi", "-i", "sine=d=" + seconds));
        cmd.addAll(List.of("-pix_fmt", "yuv420p", out.getAbsolutePath()));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** The first frame of a 64x48 video, one grey byte a pixel. */
    static int[] gray(File f) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-i", f.getAbsolutePath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        byte[] px;
        try (InputStream in = p.getInputStream()) {
            px = in.readAllBytes();
        }
        assertEquals(64 * 48, px.length);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) out[i] = px[i] & 255;
        return out;
    }

    /** The first pixel's red, green and blue. */
    static int[] rgb(File f) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-i", f.getAbsolutePath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        try (InputStream in = p.getInputStream()) {
            byte[] px = in.readAllBytes();
            return new int[]{px[0] & 255, px[1] & 255, px[2] & 255};
        }
    }

    static void assertVideo(File f, String size, double seconds) throws Exception {
        assertEquals(size, size(f));
        assertEquals(seconds, seconds(f), 0.15);
    }

    /** "width,height" of the first video stream. */
    static String size(File f) throws Exception {
        return probe(f, "stream=width,height").replace('\n', ',');
    }

    static double seconds(File f) throws Exception {
        return Double.parseDouble(probe(f, "format=duration"));
    }

    static String probe(File f, String entries) throws Exception {
        return probe(f, entries, "v:0");
    }

    static String probe(File f, String entries, String stream) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", entries,
                "-of", "default=nw=1:nk=1", f.getAbsolutePath()).start();
        try (InputStream in = p.getInputStream()) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            assertEquals(0, p.waitFor());
            return s;
        }
    }
}
