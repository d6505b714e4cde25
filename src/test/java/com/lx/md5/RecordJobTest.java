package com.lx.md5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.invite.VipChecker;
import app.recorder.ScreenRecorder;
import app.recorder.util.NiHongGestureListener;
import backend.AppServer;
import media.ffmpeg.MediaPathUtils;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.record.DyParamActivity;
import com.cyrovia.md5.record.DyRecordActivity;
import com.cyrovia.md5.record.EnterRecordActivity;
import com.cyrovia.md5.record.Record4Activity;
import com.cyrovia.md5.record.RecordScreenActivity;
import com.cyrovia.md5.record.RecordVideoActivity;
import com.cyrovia.md5.record.RecordVideoIntroActivity;
import com.cyrovia.md5.record.RecordAnimalActivity;
import com.cyrovia.md5.record.RecordAnimalSetActivity;
import com.cyrovia.md5.record.RecordPicActivity;
import com.cyrovia.md5.record.RecordPicSetActivity;
import com.cyrovia.md5.record.anim.EnterAnimLayout;
import com.cyrovia.md5.record.ks.BanyunParamActivity;
import com.cyrovia.md5.record.ks.BanyunRecordActivity;
import com.cyrovia.md5.record.ks.Ks2ParamActivity;
import com.cyrovia.md5.record.ks.Ks2RecordActivity;
import com.cyrovia.md5.record.ks.KsListActivity;
import com.cyrovia.md5.record.template.NiHongActivity;
import com.sun.net.httpserver.HttpServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area C recording jobs through the screens' own code. The host has no screen capture: the test
 * grants the capture prompt (request 11) and, as the device would, puts a recorded mp4 (made by
 * /usr/bin/ffmpeg) where ScreenRecorder told the MediaRecorder to write.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        ScreenRecorder.instance = null;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CamcorderProfile p = ShadowCamcorderProfile.createProfile(0, 1, CamcorderProfile.QUALITY_1080P, 30, 1920, 1080,
                2, 12000000, 3, 2, 128000, 44100);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, p);
        Intent capture = ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        if (capture.getComponent() != null) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(capture.getComponent());
        }
    }

    /** Job 4: two pictures, slideshow recorded, result dialog and videoFile. */
    @Test
    public void pictureSlideshowIsRecorded() throws Exception {
        RecordPicSetActivity set = Robolectric.buildActivity(RecordPicSetActivity.class).setup().get();
        set.selectImg(null);
        Intent picker = shadowOf(set).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> pics = new ArrayList<>();
        pics.add(png("a.png").getPath());
        pics.add(png("b.png").getPath());
        shadowOf(set).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, pics));
        set.durationEt.setText("20");
        set.displayEt.setText("30");
        assertEquals("总时长:2x(20+30)÷1000=0.10秒", set.totalTimeTv.getText().toString());

        set.go(set.findViewById(android.R.id.content));
        Intent go = shadowOf(set).getNextStartedActivity();
        assertEquals(RecordPicActivity.class.getName(), go.getComponent().getClassName());

        ActivityController<RecordPicActivity> c = Robolectric.buildActivity(RecordPicActivity.class, go).setup();
        RecordPicActivity pic = c.get();
        ShadowActivity.IntentForResult prompt = shadowOf(pic).getNextStartedActivityForResult();
        assertNotNull("capture prompt", prompt);
        assertEquals(11, prompt.requestCode);
        shadowOf(pic).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent());
        File out = pic.recorder.file;
        assertNotNull(out);
        mp4(out);

        // play both entrances: draw each layout past its duration, then let the handler run
        for (int i = 0; i < 6 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
            draw(pic.layout);
            draw(pic.animLayout2);
        }
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(1, pic.index);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("result dialog", dialog);
        TextView msg = dialog.findViewById(android.R.id.message);
        assertTrue(msg.getText().toString().contains(out.getAbsolutePath()));
        assertEquals(out.getPath(), shadowOf(pic).getResultIntent().getStringExtra("videoFile"));
    }

    /** Job 3, manual mode: each volume-down press adds a line, the press after the last stops. */
    @Test
    public void textAnimationIsRecordedByVolumeKey() throws Exception {
        RecordAnimalSetActivity set = Robolectric.buildActivity(RecordAnimalSetActivity.class).setup().get();
        for (String line : new String[]{"第一行", "第二行"}) {
            set.editText.setText(line);
            set.findViewById(R.id.addBtn).performClick();
        }
        assertEquals(2, set.list.size());
        set.autoSwitchCheckBox.setChecked(false);
        set.findViewById(R.id.goBtn).performClick();
        Intent go = shadowOf(set).getNextStartedActivity();
        assertEquals(RecordAnimalActivity.class.getName(), go.getComponent().getClassName());

        RecordAnimalActivity rec = Robolectric.buildActivity(RecordAnimalActivity.class, go).setup().get();
        ShadowActivity.IntentForResult prompt = shadowOf(rec).getNextStartedActivityForResult();
        assertEquals(11, prompt.requestCode);
        shadowOf(rec).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent());
        File out = rec.instance.file;
        mp4(out);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        rec.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        rec.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        assertEquals(2, rec.textLl.getChildCount());
        assertEquals("第二行", ((TextView) rec.textLl.getChildAt(1)).getText().toString());
        rec.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(out.getPath(), shadowOf(rec).getResultIntent().getStringExtra("videoFile"));
    }

    /**
     * Douyin and 搬运 re-record, behind their year-card gate: the param screens hand the record screens the
     * start values those read by default, and the +10% box switches the speed between 110 and 100.
     */
    @Test
    public void reRecordParamsStartAtRecordDefaults() throws Exception {
        LaunchApp.giveOwnCertificate(app);
        ArrayList<String> clip = new ArrayList<>();
        clip.add(tmp.newFile("clip.mp4").getPath());
        Intent pick = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, clip);
        DyParamActivity dy = Robolectric.buildActivity(DyParamActivity.class).setup().get();
        shadowOf(dy).receiveResult(shadowOf(dy).getNextStartedActivity(), Activity.RESULT_OK, pick);
        dy.startRecord();
        Intent rec = shadowOf(dy).getNextStartedActivity();
        assertEquals(DyRecordActivity.class.getName(), rec.getComponent().getClassName());
        assertEquals(110, rec.getIntExtra("speed", 0));
        assertEquals(30, rec.getIntExtra("scale", 0));
        assertEquals(50, rec.getIntExtra("yTran", 0));
        CheckBox faster = dy.findViewById(R.id.checkbox);
        faster.performClick();
        assertEquals(100, dy.speedSeekbar.getProgress());
        faster.performClick();
        assertEquals(110, dy.speedSeekbar.getProgress());

        BanyunParamActivity banyun = Robolectric.buildActivity(BanyunParamActivity.class).setup().get();
        shadowOf(banyun).receiveResult(shadowOf(banyun).getNextStartedActivity(), Activity.RESULT_OK, pick);
        banyun.startRecording();
        rec = shadowOf(banyun).getNextStartedActivity();
        assertEquals(35, rec.getIntExtra("speed", 0));
        assertEquals(50, rec.getIntExtra("xTran", 0));
    }

    /** The neon template: its default picture and music come from the app's server, and the recording gets the music. */
    @Test
    public void neonTemplateAddsDefaultMusic() throws Exception {
        LaunchApp.giveOwnCertificate(app);
        HttpServer server = AppServer.start();
        try {
            NiHongActivity neon = Robolectric.buildActivity(NiHongActivity.class).setup().get();
            File bgm = new File(neon.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "bgm.m4a");
            long served = new File("stubs/backend/media/audio/fengsha.m4a").length();
            Md5JobTest.waitFor(() -> neon.img.getDrawable() != null && bgm.length() == served);
            NiHongGestureListener taps = new NiHongGestureListener(neon);
            taps.onDoubleTap(null);
            shadowOf(neon).receiveResult(shadowOf(neon).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            mp4(neon.recorder.file);
            taps.onDoubleTap(null);
            Md5JobTest.waitFor(() -> Md5JobTest.dialogText(ShadowDialog.getLatestDialog()).contains("已合成默认音乐"));
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            File out = new File(shadowOf(neon).getNextStartedActivity().getStringExtra("url"));
            assertEquals("audio", EditorJobTest.probe(out, "stream=codec_type", "a:0"));
        } finally {
            server.stop(0);
        }
    }

    /** EnterRecordActivity asks for mic+camera (31); each of its 7 rows opens its screen, the first through the neon intro. */
    @Test
    public void recordMenuRowsOpenTheirScreens() throws Exception {
        EnterRecordActivity enter = Robolectric.buildActivity(EnterRecordActivity.class).setup().get();
        assertEquals(31, shadowOf(enter).getLastRequestedPermission().requestCode);
        shadowOf(enter).getNextStartedActivity(); // the permission prompt
        enter.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        enter.recyclerView.layout(0, 0, 1080, 20000);
        assertEquals(7, enter.recyclerView.getChildCount());
        Class<?>[] opens = {NiHongActivity.class, RecordVideoIntroActivity.class, RecordVideoIntroActivity.class,
                RecordAnimalSetActivity.class, RecordPicSetActivity.class, Record4Activity.class, RecordScreenActivity.class};
        for (int i = 0; i < opens.length; i++) {
            enter.recyclerView.getChildAt(i).performClick();
            if (i == 0) {
                ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(opens[i].getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("录制屏幕", ((TextView) enter.recyclerView.getChildAt(6).findViewById(R.id.nameTv)).getText().toString());
    }

    /** Scan light while a video plays: pick, options, VIP gate, record to the end of playback, result back on the intro. */
    @Test
    public void videoIsRecordedWithScanLight() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        RecordVideoIntroActivity intro = Robolectric.buildActivity(RecordVideoIntroActivity.class).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File clip = tmp.newFile("clip.mp4");
        mp4(clip);
        ShadowActivity.IntentForResult pick = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        shadowOf(intro).receiveResult(pick.intent, Activity.RESULT_OK, Md5JobTest.picked(clip));
        assertTrue(((TextView) intro.findViewById(R.id.infoTv)).getText().toString().startsWith("原视频帧率:10，码率:"));
        assertEquals(View.VISIBLE, intro.goBtn.getVisibility());
        intro.isSgCb.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        intro.goBtn.performClick();
        assertNull(shadowOf(intro).getNextStartedActivityForResult());
        assertEquals("VIP会员方可使用", ShadowToast.getTextOfLatestToast());
        new VipChecker().setVip(true, "test key");
        intro.goBtn.performClick();
        ShadowActivity.IntentForResult go = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(16, go.requestCode);
        assertTrue(go.intent.getBooleanExtra("isSg", false));

        RecordVideoActivity rec = Robolectric.buildActivity(RecordVideoActivity.class, go.intent).setup().get();
        shadowOf(rec).receiveResult(shadowOf(rec).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        mp4(rec.recorder.file);
        assertEquals(clip.getPath(), shadowOf(rec.videoView).getVideoPath());
        assertEquals(View.VISIBLE, rec.topIv.getVisibility());
        shadowOf(rec.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(Md5JobTest.dialogText(ShadowDialog.getLatestDialog()).startsWith("屏幕录制完毕"));
        Intent result = shadowOf(rec).getResultIntent();
        rec.timer.cancel();
        shadowOf(intro).receiveResult(go.intent, Activity.RESULT_OK, result);
        assertEquals("录制的视频：" + rec.recorder.file.getPath(), ((TextView) intro.findViewById(R.id.recordFileTv)).getText().toString());
    }

    /** Recording the screen of any app: start, the user is sent home, coming back stops it and shows the file. */
    @Test
    public void screenIsRecordedUntilTheUserComesBack() throws Exception {
        LaunchApp.giveOwnCertificate(app);
        ActivityController<RecordScreenActivity> c = Robolectric.buildActivity(RecordScreenActivity.class).setup();
        RecordScreenActivity screen = c.get();
        screen.findViewById(R.id.startBtn).performClick();
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(11, prompt.requestCode);
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent());
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        File out = screen.recorder.file;
        mp4(out);
        c.pause().stop().restart().start().resume();
        assertTrue(Md5JobTest.dialogText(ShadowDialog.getLatestDialog()).startsWith("屏幕录制完毕，视频保存位置：" + out.getAbsolutePath()));
    }

    /** Tutorial maker: no picture advances by itself; each left fling shows the next, the fling after the last stops. */
    @Test
    public void picturesSwitchedByFlingAreRecorded() throws Exception {
        Record4Activity set = Robolectric.buildActivity(Record4Activity.class).setup().get();
        set.selectImg(null);
        ShadowActivity.IntentForResult picker = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(123, picker.requestCode);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(png("a.png").getPath());
        pics.add(png("b.png").getPath());
        shadowOf(set).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, pics));
        set.go(set.findViewById(android.R.id.content));
        Intent go = shadowOf(set).getNextStartedActivity();
        assertEquals(RecordPicActivity.class.getName(), go.getComponent().getClassName());

        RecordPicActivity pic = Robolectric.buildActivity(RecordPicActivity.class, go).setup().get();
        shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        mp4(pic.recorder.file);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(0, pic.index);
        for (int i = 0; i < 2; i++) {
            pic.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 500, 0));
            pic.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 350, 500, 0));
            pic.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 500, 0));
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, pic.index);
        assertEquals(pic.recorder.file.getPath(), shadowOf(pic).getResultIntent().getStringExtra("videoFile"));
    }

    /**
     * 快手录屏2 from its list: five free trials then the offer to buy; the record screen plays the clip in the ring
     * mask with the light sweep while recording, then puts the clip's sound on the recording and crops it.
     */
    @Test
    public void ks2TrialRecordsWithRingMask() throws Exception {
        LaunchApp.giveOwnCertificate(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File counter = new File("/sdcard/Android/.sys_ks2");
        boolean hadSdcard = new File("/sdcard").exists();
        counter.getParentFile().mkdirs();
        counter.delete();
        try {
            KsListActivity list = Robolectric.buildActivity(KsListActivity.class).setup().get();
            list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.recyclerView.layout(0, 0, 1080, 1920);
            list.recyclerView.getChildAt(0).performClick();
            Ks2ParamActivity param = (Ks2ParamActivity) EditorJobTest.started(shadowOf(list).getNextStartedActivity());
            File clip = Md5JobTest.ffmpeg("testsrc=d=3:s=160x120:r=10", tmp.newFile("ks.mp4"), "-f", "lavfi", "-i", "sine=d=3");
            EditorJobTest.pick(param, clip);
            Intent rec = null;
            for (int left = 5; left >= 0; left--) {
                param.findViewById(R.id.tryTv).performClick();
                androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(left > 0 ? "剩下" + left + "次免费试用机会，是否使用一次机会？" : "免费试用次数已用完，年卡会员方可使用，是否去购买？", Md5JobTest.dialogText(d));
                if (left == 0) break;
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                rec = shadowOf(param).getNextStartedActivity();
                assertEquals(Ks2RecordActivity.class.getName(), rec.getComponent().getClassName());
            }

            Ks2RecordActivity ks = Robolectric.buildActivity(Ks2RecordActivity.class, rec).setup().get();
            File out = playAndRecord(ks, ks.textureView, clip, () -> assertEquals(1280f, ks.guangIv.getTranslationX(), 0)); // the light swept across
            assertEquals("处理完毕，相册中查看。", Md5JobTest.dialogText(ShadowDialog.getLatestDialog()));
            assertEquals("audio", EditorJobTest.probe(out, "stream=codec_type", "a:0"));
        } finally {
            counter.delete();
            if (!hadSdcard) MediaPathUtils.deleteDir(new File("/sdcard"));
        }
    }

    /** 抖音录屏 and 录屏搬运 with a year card: each record screen re-records the playing clip, puts its sound back and crops it. */
    @Test
    public void reRecordScreensPutSoundBackAndCrop() throws Exception {
        LaunchApp.giveOwnCertificate(app);
        new VipChecker().setVip(true, "test key");
        File clip = Md5JobTest.ffmpeg("testsrc=d=3:s=160x120:r=10", tmp.newFile("re.mp4"), "-f", "lavfi", "-i", "sine=d=3");
        for (Class<? extends Activity> c : new Class[]{DyParamActivity.class, BanyunParamActivity.class}) {
            Activity param = Robolectric.buildActivity(c).setup().get();
            EditorJobTest.pick(param, clip);
            param.findViewById(R.id.submitBtn).performClick();
            Intent rec = shadowOf(param).getNextStartedActivity();
            while (!rec.getComponent().getClassName().contains("RecordActivity")) rec = shadowOf(param).getNextStartedActivity();
            Activity screen = EditorJobTest.started(rec);
            File out = playAndRecord(screen, screen.findViewById(R.id.videoView), clip, () -> { });
            assertEquals("处理完毕，相册中查看。", Md5JobTest.dialogText(ShadowDialog.getLatestDialog()));
            assertEquals("audio", EditorJobTest.probe(out, "stream=codec_type", "a:0"));
        }
    }

    /** 录屏搬运 of a clip shorter than its zoom-in (2000 - 12 x speed 35 = 1580 ms) is recorded to its end. */
    @Test
    public void banyunRecordsClipShorterThanItsZoom() throws Exception {
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(0, 1,
                CamcorderProfile.QUALITY_720P, 30, 1280, 720, 2, 5000000, 3, 2, 128000, 44100));
        File clip = tmp.newFile("short.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        BanyunRecordActivity screen = Robolectric.buildActivity(BanyunRecordActivity.class,
                new Intent().putExtra("path", clip.getPath())).setup().get();
        screen.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 120);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(screen.mediaPlayer).getState());
    }

    /**
     * The device's part of a re-record screen: the TextureView's surface comes up, the player reports the clip's size
     * and plays it, the capture is granted and the recorder writes while the clip plays. Returns the screen's videoFile.
     */
    static File playAndRecord(Activity screen, TextureView view, File clip, Runnable whilePlaying) throws Exception {
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(0, 1,
                CamcorderProfile.QUALITY_720P, 30, 1280, 720, 2, 5000000, 3, 2, 128000, 44100));
        ShadowMediaPlayer.setCreateListener((mp, smp) -> {
            ReflectionHelpers.setField(smp, "videoWidth", 160);
            ReflectionHelpers.setField(smp, "videoHeight", 120);
        });
        ShadowMediaPlayer.MediaInfo played = new ShadowMediaPlayer.MediaInfo(3000, 0);
        played.scheduleEventAtOffset(10, (mp, smp) -> {
            try { mp4(ScreenRecorder.instance.file); } catch (Exception e) { throw new AssertionError(e); }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), played);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 120);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult prompt;
        while ((prompt = shadowOf(screen).getNextStartedActivityForResult()).requestCode != 11) { } // earlier starts come first
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        whilePlaying.run();
        Md5JobTest.waitFor(() -> shadowOf(screen).getResultIntent() != null);
        return new File(shadowOf(screen).getResultIntent().getStringExtra("videoFile"));
    }

    static void draw(EnterAnimLayout layout) {
        if (layout.animating) {
            layout.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        }
    }

    File png(String name) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    /** What the device's MediaRecorder would leave: a short H.264 mp4 at the given path. */
    static void mp4(File out) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-v", "quiet", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-t", "1", "-pix_fmt", "yuv420p", out.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        assertTrue(Files.size(out.toPath()) >= 100);
    }
}
