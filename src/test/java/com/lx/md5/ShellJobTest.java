package com.lx.md5;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.content.DialogInterface;
import android.Manifest;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ConfigKeys;
import app.data.model.EncryptItem;
import app.db.EncryptItemLoader;
import app.db.MediaDbHelper;
import app.git.ad.AdManager;
import app.util2.DeviceIdUtil;
import app.util2.Prefs;

import backend.AppServer;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.IntroActivity;
import com.cyrovia.md5.SettingActivity;
import com.cyrovia.md5.app.AboutActivity;
import com.cyrovia.md5.app.buyvip.ShareActivity;
import com.cyrovia.md5.app.SplashActivity;
import com.cyrovia.md5.app.home.HomeActivity;
import com.cyrovia.md5.app.home.ui.dashboard.DashboardFragment;
import com.cyrovia.md5.app.home.ui.home.HomeFragment;
import com.cyrovia.md5.app.editpic.EditPicActivity;
import com.cyrovia.md5.app.parse.DeepParseActivity;
import com.cyrovia.md5.app.videoeditor.WedActivity;
import com.cyrovia.md5.app.md5.Md5Activity;
import com.cyrovia.md5.app.EncryptActivity;
import com.cyrovia.md5.app.EncryptListActivity;
import com.cyrovia.md5.app.hxad.RewardVideoActivity;
import com.cyrovia.md5.app.home.ui.notifications.NotificationsFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App shell jobs: J5 encrypt/decrypt a video (EncryptActivity, EncryptListActivity) and J3's
 * settings long-press that turns on the video tab; J7 reward points; J8 the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobTest {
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
    public void encryptListAndDecryptVideo() throws Exception {
        File video = tmp.newFile("clip.mp4");
        byte[] data = new byte[64];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        Files.write(video.toPath(), data);

        EncryptActivity act = Robolectric.buildActivity(EncryptActivity.class).setup().get();
        act.filePath = video.getPath();
        act.encryptFile();
        File md = new File(video.getPath() + ".md");
        waitFor(() -> md.exists() && !video.exists());
        try (RandomAccessFile raf = new RandomAccessFile(md, "r")) {
            int head = ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
            assertEquals(~head, raf.readInt());
        }

        // the list screen shows the encrypted item from the database
        EncryptListActivity list = Robolectric.buildActivity(EncryptListActivity.class).setup().get();
        waitFor(() -> list.list.size() == 1);
        assertEquals(md.getPath(), list.list.get(0).getPath());

        // decrypt through the file chooser's result
        Intent result = new Intent().putExtra("path", md.getPath());
        act.onActivityResult(102, Activity.RESULT_OK, result);
        assertTrue(video.exists());
        assertFalse(md.exists());
        assertArrayEquals(data, Files.readAllBytes(video.toPath()));
    }

    @Test
    public void decryptAllRestoresNameAndKeepsFailedEntry() throws Exception {
        File md = tmp.newFile("a.md.mp4.md");
        Files.write(md.toPath(), new byte[8]);
        EncryptItemLoader loader = new EncryptItemLoader();
        for (String path : new String[]{md.getPath(), tmp.getRoot() + "/gone.mp4.md"}) {
            EncryptItem item = new EncryptItem();
            item.setPath(path);
            loader.insert(item);
        }
        EncryptListActivity list = Robolectric.buildActivity(EncryptListActivity.class).setup().get();
        waitFor(() -> list.list.size() == 2);
        list.decryptAll();
        waitFor(list::isFinishing);
        assertTrue(new File(tmp.getRoot(), "a.md.mp4").exists());
        assertEquals(1, loader.getRecent(999).size());
    }

    @Test
    public void longPressFeedbackTurnsOnVideoTab() {
        assertEquals(false, Prefs.get("superVideo", false));
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(act.findViewById(R.id.feedbackLl).performLongClick());
        assertEquals(true, Prefs.get("superVideo", false));
    }

    /** J7: the ad shown on opening and each 看视频 earn a point, kept in the "award" preferences. */
    @Test
    public void rewardVideoEarnsPoints() {
        RewardVideoActivity act = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdManager.getPoints());
        assertTrue(act.findViewById(R.id.loadBtn).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdManager.getPoints());
        assertEquals("当前积分：2", ((TextView) act.findViewById(R.id.jifenTv)).getText().toString());
    }

    @Test
    public void splashOpensHome() throws Exception {
        SplashActivity act = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void homeGridMd5TileOpensMd5() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment frag = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        int pos = frag.tags.indexOf("md5");
        RecyclerView rv = frag.recyclerView;
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rv.findViewHolderForAdapterPosition(pos).itemView.performClick());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Md5Activity.class.getName(), next.getComponent().getClassName());
    }

    /** J8: the version row asks the app's server; a newer version's dialog shows its hint, downloads the APK and starts the installer. */
    @Test
    public void versionRowDownloadsNewerApk() throws Exception {
        LaunchApp.sharePublicFolders();
        HttpServer server = AppServer.start();
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NotificationsFragment frag = new NotificationsFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
            View row = frag.rootView.findViewById(R.id.rl_version_update);
            // the stand-in's update.json names this version: nothing newer
            assertTrue(row.performClick());
            waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

            // the server now offers version 2 with its APK
            byte[] update = ("{\"maxV\":2,\"hint\":\"新版本说明\",\"downUrl\":\"" + ConfigKeys.HOST + "/download/partner.apk\"}").getBytes("UTF-8");
            server.createContext("/update.json", ex -> {
                ex.sendResponseHeaders(200, update.length);
                ex.getResponseBody().write(update);
                ex.close();
            });
            assertTrue(row.performClick());
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("新版本说明", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] install = new Intent[1];
            waitFor(() -> (install[0] = shadowOf(host).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
            assertEquals(FileProvider.getUriForFile(app, "com.lx.md5.fileprovider", apk), install[0].getData());
            assertArrayEquals(Files.readAllBytes(new File("stubs/backend/download/partner.apk").toPath()), Files.readAllBytes(apk.toPath()));
        } finally {
            server.stop(0);
        }
    }

    /** About shows the version and the app link, copies and opens it; Share fills in the invite code and shares or copies it. */
    @Test
    public void aboutAndShareGiveAppLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.versionTv)).getText().toString().endsWith("1.0"));
        assertEquals(ConfigKeys.APP_LINK, ((TextView) about.findViewById(R.id.linkTv)).getText().toString());
        about.findViewById(R.id.copyIv).performClick();
        ClipboardManager clip = app.getSystemService(ClipboardManager.class);
        assertEquals(ConfigKeys.APP_LINK, clip.getPrimaryClip().getItemAt(0).getText().toString());
        about.findViewById(R.id.linkTv).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(ConfigKeys.APP_LINK), open.getData());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        String text = share.shareContentEt.getText().toString();
        assertTrue(text, text.contains(ConfigKeys.DOWNLOAD_URL) && text.endsWith("我的邀请码:" + DeviceIdUtil.getDeviceId(share)));
        share.findViewById(R.id.copyBtn).performClick();
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Intro shows the <textarea> text served at introUrl and keeps it: the next opening shows it at once. */
    @Test
    public void introFetchesTextareaAndCaches() throws Exception {
        HttpServer server = AppServer.start();
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            waitFor(() -> intro.introTv.getText().toString().startsWith("本工具能做什么\n改变视频"));
        } finally {
            server.stop(0);
        }
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(again.introTv.getText().toString().startsWith("本工具能做什么\n改变视频"));
    }

    /** The discover tab: wed/baby open WedActivity; grid rows open their tools; 添加到相册 scans a folder's videos and pictures. */
    @Test
    public void dashboardTilesOpenToolsAndScanFolder() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DashboardFragment frag = new DashboardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        for (int tile : new int[]{R.id.wedTv, R.id.babyTv}) {
            frag.rootView.findViewById(tile).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(WedActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tile == R.id.wedTv ? "wed" : "baby", next.getStringExtra("type"));
        }
        RecyclerView rv = frag.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        Class<?>[] tools = {EncryptActivity.class, DeepParseActivity.class, EditPicActivity.class};
        for (int i = 0; i < tools.length; i++) {
            assertTrue(rv.findViewHolderForAdapterPosition(i).itemView.performClick());
            assertEquals(tools[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }

        File dir = tmp.newFolder("album");
        for (String name : new String[]{"a.mp4", "b.JPG", "c.png", "d.txt"}) new File(dir, name).createNewFile();
        assertTrue(rv.findViewHolderForAdapterPosition(3).itemView.performClick());
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 1, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", dir.getPath()));
        assertEquals("已添加3个文件到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(3, org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().size());
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
