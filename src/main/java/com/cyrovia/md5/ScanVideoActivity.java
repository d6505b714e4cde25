/*
 * Builds a tabbed screen where the first tab runs an automatic scan and each later tab shows a
 * fragment for one fixed folder under Android/data, and on start makes sure the app can read those
 * folders. pkgList is the shared source of truth: onCreate fills it and adds one tab per entry,
 * and the pager adapter later reads its count from the tabs and each path from pkgList by
 * position, so both must be filled before the adapter is set. Access comes either from all-files
 * access on Android 11 and later or from a document-tree grant whose URI onActivityResult stores
 * in Prefs under "android_data_uri" for later launches. checkAppVersion shows an advisory dialog
 * when an installed app's versionCode is above a configured maximum.
 */
package com.cyrovia.md5;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util2.AppInfo;
import app.util2.Prefs;
import app.ScanTabListener;
import app.data.model.PathEntry;
import app.common.util.ConfigKeys;
import app.common.util.DocumentUtils;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.cyrovia.md5.app.MyDownActivity;
import com.cyrovia.md5.base.ToolbarActivity;
import com.cyrovia.md5.fragment.ScanVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描应用缓存
 */
public class ScanVideoActivity extends ToolbarActivity {
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public ViewPager mViewPager;
    public SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Index in this list equals tab position and pager position; entry 0 has an empty path because
     * that tab is served by ScanVideoFragment instead of a path-based fragment.
     */
    public List<PathEntry> pkgList = new ArrayList<>();
    public TabLayout tabLayout;
    /**
     * Passed to DocumentUtils.openDocumentTree and matched again in onActivityResult, so both
     * places must keep using this same field.
     */
    public int dataRequestCode = 133;
    /**
     * Absolute starting folder for the tree picker, unlike the pkgList paths, which are relative
     * to the storage root.
     */
    public String androidDataPath = "/storage/emulated/0/Android/data/";

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns no Intent, so nothing is persisted and the picker will be
        // offered again on the next onCreate.
        if (data == null) {
            return;
        }

        if (requestCode == dataRequestCode) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                // Keeps only the read and write grant bits from the result flags, because the
                // platform only persists grant flags that were actually given in the returned
                // Intent.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // 这里已经持有权限了
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                // Saving the URI string is what lets onCreate take the already-granted branch on
                // later launches instead of reopening the picker.
                Prefs.put("android_data_uri", treeUri.toString());

                // 立马就查询是否有权限
                DocumentFile documentFile = DocumentFile.fromTreeUri(this, treeUri);
                // Listing the children here only logs their names to show the grant works; nothing
                // from the listing is kept.
                DocumentFile[] files = documentFile.listFiles();

                for (DocumentFile no : files) {
                    Log.i("onActivityResult", "onActivityResult: " + no.getName());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_video);


        // The order of these adds sets tab order and pager positions; for example position 2 maps
        // to the third entry and its label string.
        pkgList.add(new PathEntry(R.string.scan_auto, ""));
        pkgList.add(new PathEntry(R.string.wx_video, "/Android/data/com.tencent.mm/"));
        pkgList.add(new PathEntry(R.string.huoshan, "/Android/data/com.ss.android.ugc.live/cache/video/"));
        pkgList.add(new PathEntry(R.string.weishi, "/Android/data/com.tencent.weishi/cache/"));
        pkgList.add(new PathEntry(R.string.xiaohongshu, "/Android/data/com.xingin.xhs/cache/"));
        pkgList.add(new PathEntry(R.string.weibo, "/Android/data/com.sina.weibo/"));
        pkgList.add(new PathEntry(R.string.douyin, "/Android/data/com.ss.android.ugc.aweme/cache/"));
        pkgList.add(new PathEntry(R.string.kuaishou, "/Android/data/com.smile.gifmaker/cache/"));
        pkgList.add(new PathEntry(R.string.douyin_mini, "/Android/data/com.ss.android.ugc.aweme.lite/cache/"));
        pkgList.add(new PathEntry(R.string.xigua, "/Android/data/com.ss.android.article.video/cache/"));
        pkgList.add(new PathEntry(R.string.quanmin, "/Android/data/com.baidu.minivideo/cache/"));
        pkgList.add(new PathEntry(R.string.kuaishou_mini, "/Android/data/com.kuaishou.nebula/"));
        pkgList.add(new PathEntry(R.string.pipixia, "/Android/data/com.sup.android.superb/cache/"));
        pkgList.add(new PathEntry(R.string.taobao, "/Android/data/com.taobao.taobao/"));
        pkgList.add(new PathEntry(R.string.tiktok, "/Android/data/com.zhiliaoapp.musically/cache/"));


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        tabLayout = findViewById(R.id.tabs);

        // Tabs must exist before the adapter is attached, because getCount and getItem read the
        // tab count and tab text.
        for (PathEntry no : pkgList) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(getString(no.index)));
        }

        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(sectionsPagerAdapter);
        // Pager swipes move the selected tab through this listener, while tab selections go the
        // other way through ScanTabListener, which is given this activity and the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new ScanTabListener(this, mViewPager));


        //先检查是否有访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // Without all-files access on Android 11 and later, only the system settings page is
            // opened and no result is awaited, so neither the stored-URI check nor the tree picker
            // runs on this launch.
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivity(intent);
        } else {
            // The default "" means no tree was ever granted, which sends control to the picker
            // branch below.
            String uriPath = (String) Prefs.get("android_data_uri", "");
            if (!TextUtils.isEmpty(uriPath)) {
                DocumentFile documentFile = DocumentFile.fromTreeUri(this, Uri.parse(uriPath));
                DocumentFile[] files = documentFile.listFiles();

                // Guards the listing before logging; an empty or null result just logs nothing.
                if (files != null && files.length > 0) {
                    for (DocumentFile no : files) {
                        Log.i("onActivityResult", "onActivityResult222: " + no.getName());
                    }
                }
            } else {
                // 还没有授权过，请求访问 Android/data 目录
                DocumentUtils.openDocumentTree(androidDataPath, this, dataRequestCode);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scan_video, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The help page is shown by WebviewActivity, which receives its title and the page URL
            // as extras.
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "使用说明");
            intent.putExtra("url", ConfigKeys.USAGE_URL);
            startActivity(intent);
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            // The home arrow enabled in onCreate arrives here as android.R.id.home and behaves
            // like the back key.
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.action_down) {
            Intent intent = new Intent(this, MyDownActivity.class);
            intent.putExtra("title", "我的下载");
            startActivity(intent);
            return true;
        }

        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses a branch by exact match of the tab title, the first against a literal and the other
     * two against string resources. In each branch a dialog appears only if the package is
     * installed, its PackageInfo is non-null and versionCode is strictly greater than the
     * configured maximum; for example a value equal to the maximum shows nothing.
     */
    public final void checkAppVersion(String title) {
        if ("快手".equals(title)) {
            if (AppInfo.isInstalled(APP.context, "com.smile.gifmaker")) {
                PackageInfo info = AppInfo.getPackageInfo(APP.context, "com.smile.gifmaker");
                if (info != null && info.versionCode > ConfigKeys.KUAISHOU_MAX_VERSION) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("推荐使用快手指定版本，否则可能有问题.请先卸载快手再安装指定版本")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                // The empty handler means the button only closes the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 确定按钮点击事件处理，这里可以留空，因为不需要执行任何操作
                                }
                            })
                            .show();
                }

            }
        } else if (getString(R.string.douyin).equals(title)) {
            if (AppInfo.isInstalled(APP.context, "com.ss.android.ugc.aweme")) {
                PackageInfo info = AppInfo.getPackageInfo(APP.context, "com.ss.android.ugc.aweme");
                if (info != null && info.versionCode > ConfigKeys.DOUYIN_MAX_VERSION) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("推荐使用抖音指定版本，否则可能有问题.请先卸载抖音再安装指定版本")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 确定按钮点击事件处理，这里可以留空，因为不需要执行任何操作
                                }
                            })
                            .show();
                }

            }
        } else if (getString(R.string.douyin_mini).equals(title)) {
            if (AppInfo.isInstalled(APP.context, "com.ss.android.ugc.aweme.lite")) {
                PackageInfo info = AppInfo.getPackageInfo(APP.context, "com.ss.android.ugc.aweme.lite");
                if (info != null && info.versionCode > ConfigKeys.DOUYIN_LITE_MAX_VERSION) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("推荐使用抖音极速版指定版本，否则可能有问题.请先卸载抖音极速版再安装指定版本")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 确定按钮点击事件处理，这里可以留空，因为不需要执行任何操作
                                }
                            })
                            .show();
                }

            }
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            // The single-argument FragmentPagerAdapter constructor is used, so fragment lifecycle
            // follows that constructor's default behaviour.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The title comes from the tab at the same position, which relies on tabs having been
            // added in pkgList order.
            String title = getTabLayout(ScanVideoActivity.this).getTabAt(position).getText().toString();

            // Position 0 ignores its empty path and gets the automatic-scan fragment.
            if (position == 0) {
                return new ScanVideoFragment();
            } else {
                // Every other position gets the relative path of the matching pkgList entry plus
                // its tab title.
                return PlaceholderFragment.newInstance(((PathEntry) getPkgList(ScanVideoActivity.this).get(position)).path, title);
            }
        }

        @Override
        public int getCount() {
            // Equals the number of entries added to pkgList in onCreate, since one tab was added
            // per entry.
            return getTabLayout(ScanVideoActivity.this).getTabCount();
        }
    }

    /**
     * Static bridges let outside code that only holds an activity reference reach its members.
     */
    public static void requestAppVersionCheck(ScanVideoActivity scanVideoActivity, String title) {
        scanVideoActivity.checkAppVersion(title);
    }

    /**
     * Returns the raw list, so callers must cast items to PathEntry as getItem does.
     */
    public static List getPkgList(ScanVideoActivity scanVideoActivity) {
        return scanVideoActivity.pkgList;
    }

    public static TabLayout getTabLayout(ScanVideoActivity scanVideoActivity) {
        return scanVideoActivity.tabLayout;
    }
}
