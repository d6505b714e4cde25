package com.lx.md5;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.MimeTypeMap;

import app.common.util.ConfigKeys;
import app.invite.VipChecker;

import backend.AppServer;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.PlaceholderFragment;
import com.cyrovia.md5.ScanVideoActivity;
import com.cyrovia.md5.fragment.ScanVideoFragment;
import com.cyrovia.md5.model.dao.entity.MySection;
import com.lx.md5.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J4 "无水印工厂": ScanVideoActivity's automatic tab (ScanVideoFragment) runs its find over an
 * Android/data folder laid out under the test's external storage, groups the fresh file under its app's label,
 * lists the app's large files in the sheet, and keeps a non-VIP who used the free save out.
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
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        douyin.applicationInfo = new ApplicationInfo();
        douyin.applicationInfo.packageName = douyin.packageName;
        douyin.applicationInfo.nonLocalizedLabel = "抖音";
        shadowOf(app.getPackageManager()).installPackage(douyin);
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
