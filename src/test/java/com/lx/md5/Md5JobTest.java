package com.lx.md5;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.MediaDbHelper;
import app.invite.VipChecker;
import app.main.share.FileShareUtil;
import app.util2.Prefs;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.HistoryActivity;
import com.cyrovia.md5.app.md5.Md5Activity;
import com.cyrovia.md5.app.md5.Md5RsActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job E1 "change a file's MD5", driven through Md5Activity -> Md5RsActivity / HistoryActivity on
 * real mp4 files made by /usr/bin/ffmpeg, behind the signature gate; job E2, the own picker, hands
 * Md5Activity an mp3.
 */
@RunWith(RobolectricTestRunner.class)
public class Md5JobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        MediaDbHelper.instance = null;
        LaunchApp.giveOwnCertificate(app);
    }

    @Test
    public void modifyAndRevertMd5() throws Exception {
        File a = mp4("a.mp4"), b = mp4("b.mp4");
        String md5A = md5(a), md5B = md5(b);

        // Md5Activity: pick a video (Matisse, 162); the result goes on to Md5RsActivity
        Md5Activity hub = Robolectric.buildActivity(Md5Activity.class).setup().get();
        hub.selectVideo(null);
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(162, pick.requestCode);
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, picked(a));
        Intent forwarded = shadowOf(hub).getNextStartedActivity();
        assertEquals(Md5RsActivity.class.getName(), forwarded.getComponent().getClassName());

        Md5RsActivity rs = changeMd5(forwarded, a);
        assertEquals(1.0, probeSeconds(a), 0.1);

        waitFor(() -> rs.reverseBtn.isEnabled() && rs.reverseBtn.getVisibility() == View.VISIBLE);
        rs.reverseBtn.performClick();
        waitFor(() -> md5A.equals(md5(a)));

        // plan 2 of the menu ("方案二": bump a byte), undone from the history screen
        Prefs.put("plan", 1);
        Intent second = new Intent(app, Md5RsActivity.class).putExtra("requestCode", 162)
                .putExtra("resultCode", Activity.RESULT_OK).putExtras(picked(b));
        Md5RsActivity rs2 = Robolectric.buildActivity(Md5RsActivity.class, second).setup().get();
        waitFor(() -> rs2.srcMd5Tv.getText().toString().toLowerCase().contains(md5B));
        rs2.modifyMd5Btn.performClick();
        waitFor(() -> !md5B.equals(md5(b)) && rs2.modifyMd5Tv.getVisibility() == View.VISIBLE);
        assertEquals(1.0, probeSeconds(b), 0.1);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int row = -1;
        for (int i = 0; i < history.adapter.getItemCount(); i++) {
            JSONObject item = history.adapter.getItem(i);
            if (item.optString("path").equals(b.getAbsolutePath()) && !item.optString("value1").isEmpty()) row = i;
        }
        assertTrue(row >= 0);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.reverseBtn).performClick();
        waitFor(() -> md5B.equals(md5(b)));
    }

    @Test
    public void ownPickerGivesMp3() throws Exception {
        LaunchApp.forgetFileProviderRoots();
        File mp3 = new File(Environment.getExternalStorageDirectory(), "a.mp3");
        ffmpeg("sine=d=1", mp3);
        Md5Activity hub = Robolectric.buildActivity(Md5Activity.class).setup().get();
        hub.selectAudio(null);
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(606, pick.requestCode);
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, pick.intent).setup().get();
        waitFor(() -> true);
        assertEquals("文件", picker.pagerAdapter.getPageTitle(picker.pagerAdapter.getCount() - 1));
        assertTrue(picker.handleSelect(mp3.getAbsolutePath()));
        picker.findViewById(R.id.okBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Md5RsActivity rs = Robolectric.buildActivity(Md5RsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        waitFor(() -> rs.srcMd5Tv.getText().toString().toLowerCase().contains(md5(mp3)));
        // 播放 hands the mp3 to a player app as a link it may read
        rs.playBtn.performClick();
        Intent play = shadowOf(rs).getNextStartedActivity();
        assertEquals(FileShareUtil.uriOf(app, mp3.getPath()), play.getData());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the result screen's own 选择图片 takes a picture from the picker
        File jpg = ffmpeg("color=c=red:s=32x32:d=0.04", new File(tmp.getRoot(), "p.jpg"));
        rs.selectPic(null);
        pick = shadowOf(rs).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(rs).receiveResult(pick.intent, Activity.RESULT_OK, picked(jpg));
        waitFor(() -> rs.srcMd5Tv.getText().toString().toLowerCase().contains(md5(jpg)));
        assertEquals("图片位置:\n" + jpg.getAbsolutePath(), ((TextView) rs.findViewById(R.id.pathTv)).getText().toString());
    }

    /** The mp3 (ID3 tag, else ffmpeg) and jpg (EXIF) branches: each picked file gets a new MD5 and stays readable. */
    @Test
    public void mp3AndJpgGetNewMd5() throws Exception {
        File mp3 = ffmpeg("sine=d=1", new File(tmp.getRoot(), "s.mp3"));
        File tagged = ffmpeg("sine=d=1", new File(tmp.getRoot(), "t.mp3"));
        byte[] id3v1 = new byte[128];
        System.arraycopy("TAG".getBytes(), 0, id3v1, 0, 3);
        java.nio.file.Files.write(tagged.toPath(), id3v1, java.nio.file.StandardOpenOption.APPEND);
        File jpg = ffmpeg("color=c=red:s=32x32:d=0.04", new File(tmp.getRoot(), "p.jpg"));
        Md5Activity hub = Robolectric.buildActivity(Md5Activity.class).setup().get();
        hub.selectAudio(null);
        ShadowActivity.IntentForResult audioPick = shadowOf(hub).getNextStartedActivityForResult();
        hub.selectPic(null);
        ShadowActivity.IntentForResult picPick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(167, picPick.requestCode);
        for (File f : new File[]{mp3, tagged, jpg}) {
            shadowOf(hub).receiveResult((f == jpg ? picPick : audioPick).intent, Activity.RESULT_OK, picked(f));
            changeMd5(shadowOf(hub).getNextStartedActivity(), f);
        }
        assertEquals(1.0, probeSeconds(mp3), 0.1);
        assertEquals(1.0, probeSeconds(tagged), 0.1);
        javax.imageio.ImageIO.read(jpg).getRGB(0, 0);
    }

    /** A one-frame mp3, too short for an ID3v1 tag, is refused instead of showing its old MD5 as the new one. */
    @Test
    public void tooShortMp3IsRefused() throws Exception {
        File mp3 = ffmpeg("anullsrc=r=8000:cl=mono", new File(tmp.getRoot(), "short.mp3"), "-frames:a", "1", "-b:a", "8k",
                "-write_xing", "0", "-id3v2_version", "0");
        String before = md5(mp3);
        Md5Activity hub = Robolectric.buildActivity(Md5Activity.class).setup().get();
        hub.selectAudio(null);
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(mp3));
        Md5RsActivity rs = Robolectric.buildActivity(Md5RsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        waitFor(() -> rs.srcMd5Tv.getText().toString().toLowerCase().contains(before));
        rs.modifyMd5Btn.performClick();
        waitFor(() -> "文件不合法".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, rs.modifyMd5Tv.getVisibility());
        assertEquals(before, md5(mp3));
    }

    @Test
    public void batchNeedsVipCount() throws Exception {
        File a = mp4("a.mp4");
        mp4("b.mp4");
        assertFalse(new VipChecker().isVip());
        // a non-VIP runs free batches until the count is used up; then the gate must hold
        for (int round = 0; round < 30 && !new VipChecker().isCountUsedUp(1); round++) {
            Md5RsActivity rs = startBatch(a.getParentFile());
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(dialogText(confirm).contains("是否批量修改"));
            String before = md5(a);
            ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> rs.findViewById(R.id.batchCv).getVisibility() == View.VISIBLE);
            assertNotEquals(before, md5(a));
        }
        assertTrue(new VipChecker().isCountUsedUp(1));
        String before = md5(a);
        startBatch(a.getParentFile());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && dialogText(latest).contains("是否批量修改"));
        assertEquals(before, md5(a));
    }

    Md5RsActivity startBatch(File dir) throws Exception {
        Md5Activity hub = Robolectric.buildActivity(Md5Activity.class).setup().get();
        hub.openFolderChooser();
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(161, pick.requestCode);
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, folderPicked(dir));
        Md5RsActivity rs = Robolectric.buildActivity(Md5RsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return rs;
    }

    static Intent picked(File f) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getAbsolutePath());
        return new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths);
    }

    static Intent folderPicked(File dir) {
        return new Intent().putExtra("path", dir.getAbsolutePath());
    }

    static String dialogText(Dialog d) {
        TextView msg = d.findViewById(android.R.id.message);
        return msg == null ? "" : msg.getText().toString();
    }

    File mp4(String name) throws Exception {
        return ffmpeg("testsrc=d=1:s=64x64", new File(tmp.getRoot(), name));
    }

    /** ffmpeg makes out from the lavfi source; options (codecs, a second input) go before the output. */
    static File ffmpeg(String source, File out, String... options) throws Exception {
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(List.of("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source));
        cmd.addAll(List.of(options));
        cmd.addAll(List.of("-pix_fmt", "yuv420p", out.getAbsolutePath()));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** Md5RsActivity from the picked file's intent shows its MD5; 修改 gives the file a new one, which it shows. */
    static Md5RsActivity changeMd5(Intent forwarded, File f) throws Exception {
        String before = md5(f);
        Md5RsActivity rs = Robolectric.buildActivity(Md5RsActivity.class, forwarded).setup().get();
        waitFor(() -> rs.srcMd5Tv.getText().toString().toLowerCase().contains(before));
        rs.modifyMd5Btn.performClick();
        waitFor(() -> rs.modifyMd5Tv.getVisibility() == View.VISIBLE);
        String after = md5(f);
        assertNotEquals(before, after);
        assertTrue(rs.modifyMd5Tv.getText().toString().toLowerCase().contains(after));
        return rs;
    }

    static double probeSeconds(File f) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", f.getAbsolutePath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor());
        return Double.parseDouble(out);
    }

    static String md5(File f) {
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) digest.update(buf, 0, n);
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper while io work finishes. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
