package com.lx.md5;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ConfigKeys;
import app.invite.VipChecker;

import backend.AppServer;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.PlaceholderFragment;
import com.cyrovia.md5.ScanVideoActivity;
import com.cyrovia.md5.app.MyDownActivity;
import com.cyrovia.md5.fragment.ScanVideoFragment;
import com.cyrovia.md5.model.dao.entity.MySection;
import com.lx.md5.R;
import com.sun.net.httpserver.HttpServer;

import media.ffmpeg.MediaPathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J4 "无水印工厂": ScanVideoActivity's automatic tab (ScanVideoFragment) runs its find over an
 * Android/data folder laid out under the test's external storage, groups the fresh file under its app's label,
 * lists the app's large files in the sheet, saves a video (西瓜视频's sound muxed with its picture) and keeps a
 * non-VIP who used the free save out.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {
    Application app;
    File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        storage = ShadowEnvironment.addExternalDir("emulated");
        LaunchApp.giveOwnCertificate(app);
        LaunchApp.forgetFileProviderRoots();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        install("com.ss.android.ugc.aweme", "抖音");
    }

    void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void autoTabListsFreshVideoAndGatesSave() throws Exception {
        File data = new File(storage, "Android/data");
        File fresh = file(new File(data, "com.ss.android.ugc.aweme/cache/video/v1.mp4"), 800 * 1024);
        File old = file(new File(data, "com.ss.android.ugc.aweme/cache/video/v0.mp4"), 600 * 1024);
        old.setLastModified(System.currentTimeMillis() - 3600_000);

        ScanVideoActivity activity = Robolectric.buildActivity(ScanVideoActivity.class).setup().get();
        Md5JobTest.waitFor(() -> true);
        ScanVideoFragment tab = (ScanVideoFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanVideoFragment).findFirst().get();
        Md5JobTest.waitFor(() -> !tab.refreshLayout.isRefreshing());
        tab.basePath = data.getAbsolutePath();
        tab.loadData(tab.basePath);
        Md5JobTest.waitFor(() -> tab.sections.size() == 2);
        MySection header = tab.sections.get(0);
        assertTrue(header.isHeader);
        assertEquals("抖音", header.header);
        assertEquals(fresh, tab.sections.get(1).t);

        // the header opens the sheet with every file of that app over 500 KiB, old ones too
        tab.adapter.getOnItemClickListener().onItemClick(tab.adapter, null, 0);
        Md5JobTest.waitFor(() -> tab.downloadAdapter.getData().size() == 2);
        assertEquals(fresh, tab.downloadAdapter.getItem(0));
        assertEquals(old, tab.downloadAdapter.getItem(1));

        // a non-VIP who has used the free save gets the VIP dialog and no copy
        new VipChecker().recordUsage(2);
        assertFalse(new VipChecker().isVip());
        tab.adapter.getOnItemChildClickListener().onItemChildClick(tab.adapter, null, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Md5JobTest.dialogText(dialog).contains("会员"));
        assertFalse(new File("/sdcard/Download/md5", fresh.getName()).exists());
    }

    /** A non-VIP's free save: the row's 下载 copies the cached video to Download/md5, counts the use, and 我的下载 lists it. */
    @Test
    public void autoTabSavesVideo() throws Exception {
        File fresh = new File(storage, "Android/data/com.ss.android.ugc.aweme/cache/video/s1.mp4");
        byte[] bytes = new byte[800 * 1024];
        new Random(1).nextBytes(bytes);
        fresh.getParentFile().mkdirs();
        Files.write(fresh.toPath(), bytes);
        // the app writes the device's /sdcard by name; what this test makes there is taken away again
        File sdcard = new File("/sdcard"), saved = new File(sdcard, "Download/md5/s1.mp4");
        // 我的下载 reads /storage/emulated/0, which is /sdcard on a phone: linked so for the test
        File emulated = new File("/storage/emulated/0");
        boolean hadSdcard = sdcard.exists(), hadStorage = emulated.getParentFile().getParentFile().exists();
        try {
            ScanVideoActivity activity = tapSave(fresh);
            assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
            assertTrue(Md5JobTest.dialogText(ShadowDialog.getLatestDialog()).contains("Download/md5"));
            assertEquals(1, new VipChecker().getCount(2));
            if (!hadStorage) {
                emulated.getParentFile().mkdirs();
                Files.createSymbolicLink(emulated.toPath(), sdcard.toPath());
            }
            shadowOf(activity).clickMenuItem(R.id.action_down);
            MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            PlaceholderFragment list = (PlaceholderFragment) mine.getSupportFragmentManager().getFragments().get(0);
            Md5JobTest.waitFor(() -> list.files.size() == 1);
            assertEquals("s1.mp4", list.files.get(0).getName());
        } finally {
            if (!hadStorage) {
                Files.deleteIfExists(emulated.toPath()); // the link alone, before the folders it stood in
                MediaPathUtils.deleteDir(new File("/storage"));
            }
            fresh.delete(); // the test storage outlives the test
            if (hadSdcard) saved.delete(); else MediaPathUtils.deleteDir(sdcard);
        }
    }

    /** 我的下载 turned with the phone: the recreated screen shows its list again. */
    @Test
    public void myDownloadsSurvivesRotation() {
        MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class).setup().recreate().get();
        assertNotNull(mine.getSupportFragmentManager().getFragments().get(0).getView().getParent());
    }

    /** 西瓜视频 caches sound and picture apart: saving the sound muxes it with the video-only file of its length. */
    @Test
    public void xiguaSoundSavedWithItsPicture() throws Exception {
        install("com.ss.android.article.video", "西瓜视频");
        File xigua = new File(storage, "Android/data/com.ss.android.article.video"), dir = new File(xigua, "cache/video");
        try {
            File picture = Md5JobTest.ffmpeg("testsrc=d=8:s=320x240", new File(dir, "v.mp4"), "-c:v", "mpeg4", "-b:v", "3M");
            File sound = Md5JobTest.ffmpeg("anoisesrc=d=8", new File(dir, "a.mp4"), "-c:a", "alac");
            picture.setLastModified(System.currentTimeMillis() - 2000);
            File movies = new File(MediaPathUtils.currentDir);
            movies.mkdirs();
            List<String> before = List.of(movies.list());
            tapSave(sound);
            Md5JobTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            File[] out = movies.listFiles((d, name) -> !before.contains(name));
            assertEquals(1, out.length);
            assertEquals("video", EditorJobTest.probe(out[0], "stream=codec_type", "v:0"));
            assertEquals("audio", EditorJobTest.probe(out[0], "stream=codec_type", "a:0"));
        } finally {
            MediaPathUtils.deleteDir(xigua); // the test storage outlives the test
        }
    }

    /** Opens the scanner's automatic tab over the test's Android/data and taps 下载 in the row of the file. */
    ScanVideoActivity tapSave(File file) throws Exception {
        ScanVideoActivity activity = Robolectric.buildActivity(ScanVideoActivity.class).setup().get();
        ScanVideoFragment tab = (ScanVideoFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanVideoFragment).findFirst().get();
        Md5JobTest.waitFor(() -> !tab.refreshLayout.isRefreshing());
        tab.basePath = new File(storage, "Android/data").getAbsolutePath();
        tab.loadData(tab.basePath);
        Md5JobTest.waitFor(() -> tab.sections.stream().anyMatch(s -> file.equals(s.t)));
        RecyclerView list = tab.rootView.findViewById(R.id.listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int row = tab.sections.indexOf(tab.sections.stream().filter(s -> file.equals(s.t)).findFirst().get());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.downBtn).performClick();
        return activity;
    }

    /** The 快手 tab's empty list offers 下载安装: it fetches the app from the server and hands the file to the installer. */
    @Test
    public void kuaishouTabDownloadsApp() throws Exception {
        HttpServer server = AppServer.start();
        try {
            ScanVideoActivity activity = Robolectric.buildActivity(ScanVideoActivity.class).setup().get();
            shadowOf(activity).clearNextStartedActivities();
            activity.tabLayout.getTabAt(7).select();
            Md5JobTest.waitFor(() -> true);
            PlaceholderFragment tab = (PlaceholderFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PlaceholderFragment && "快手".equals(f.getArguments().getString("tabName")))
                    .findFirst().get();
            tab.getView().findViewById(R.id.downBtn).performClick();
            Intent[] install = new Intent[1];
            Md5JobTest.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
            File apk = new File(app.getExternalCacheDir(), Math.abs(ConfigKeys.kuaishouApkUrl.hashCode()) + ".apk");
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals(apk.getName(), install[0].getData().getLastPathSegment());
            assertEquals(Files.readString(new File("stubs/backend/download/kuaishou.apk").toPath()), Files.readString(apk.toPath()));
        } finally {
            server.stop(0);
        }
    }

    static File file(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }
}
