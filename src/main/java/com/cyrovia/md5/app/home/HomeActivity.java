/*
 * The main screen: a bottom navigation bar drives a ViewPager of fragments. initView builds four
 * or five fragments, depending on the "superVideo" preference, and removes the video menu item
 * when that page is absent. initListener maps each menu item to a page and restyles the status bar
 * with ImmersionBar. initData uses bottomNav, so it depends on initView having run first. It also
 * requests permissions, shows a one-time privacy notice for certain channels, and warns when there
 * is no network. Two main-thread EventBus handlers start TV casting for PlayItem events and
 * downloads for ActivityPlayItem events.
 */
package com.cyrovia.md5.app.home;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import app.util2.Prefs;
import app.core.UpgradeDialog;
import app.common.util.ToastUtil;
import app.common.util.ConfigKeys;
import app.common.util.SignatureCheck;
import app.common.util.MetaDataReader;
import app.video.parse.PlayItem;
import app.video.parse.ActivityPlayItem;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.manager.MediaManager;
import app.util.NetworkInfo;

import app.home.HomePagerAdapter;

import com.android.approval.file_choose.FileChooserActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.cyrovia.md5.app.home.ui.dashboard.DashboardFragment;
import com.cyrovia.md5.app.home.ui.home.HomeFragment;
import com.cyrovia.md5.app.home.ui.home.HomeVideoFragment;
import com.cyrovia.md5.app.home.ui.notifications.NotificationsFragment;
import com.cyrovia.md5.fragment.AppsFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    public BottomNavigationView bottomNav;
    public ViewPager viewPager;
    /**
     * The initial capacity is only a hint. The list grows to hold four or five pages.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>(3);
    /**
     * onRequestPermissionsResult compares against the literal 151, so the two values must stay
     * equal.
     */
    public final int permissionRequestCode = 151;

    /**
     * Returns the live list rather than a copy, as a raw ArrayList.
     */
    public static ArrayList getFragments(HomeActivity activity) {
        return activity.fragments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public boolean isEventBusEnabled() {
        // Returning true lets the base class register this activity with EventBus so the
        // @Subscribe methods below receive events.
        return true;
    }

    public final String getChannel() {
        // The channel is read from the manifest meta-data entry named here.
        return MetaDataReader.getMetaData("UMENG_CHANNEL");
    }

    public final void showPrivacyDialog() {
        String sample = "我们将通过<a href='" + ConfigKeys.privacyUrl + "'>《用户隐私保护协议》</a>帮助您了解我们收集、使用、储存和共享个人信息的情况，以及您所享有的相关权利。\n" +
                "您可以在相关界面访问、更正、删除您的个人信息并管理您的权限";
        // The message is parsed as HTML, so the privacy URL becomes a link inside the text.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(Html.fromHtml(sample)).setTitle("欢迎使用")
                .setPositiveButton("知道了", null).show();
        // The message view is looked up after show(), because an AlertDialog's views do not exist
        // until then. LinkMovementMethod is what makes the link tappable.
        TextView messageTv = dialog.findViewById(android.R.id.message);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The notice cannot be cancelled by touching outside or pressing back, so it closes only
        // through its button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void castEvent(PlayItem event) {
        boolean wifi = NetworkInfo.isWifi(this);
        // Casting is allowed only on Wi-Fi. Other connections get a toast and nothing is sent.
        if (wifi) {
            String downloadUrl = event.playUrl;
            String title = event.title;
            // Only the title and play URL are filled in; the other RemoteItem fields stay empty or
            // zero.
            RemoteItem item = new RemoteItem(title, "", title, 0L, "", "", downloadUrl);
            MediaManager.getInstance().setRemoteItem(item);
            // The item is stored in MediaManager's singleton before the player starts, so
            // MediaPlayActivity can pick it up from there.
            MediaPlayActivity.startSelf(this);
        } else {
            ToastUtil.showLongToast("非wifi环境，无法投屏到电视");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downEvent(ActivityPlayItem event) {
        String downloadUrl = event.playUrl;
        String title = event.title;
        // The dialog is built on the activity carried in the event, not on this one.
        UpgradeDialog dialog = new UpgradeDialog(event.activity);
        dialog.download(downloadUrl, title);
    }

    @Override
    public void initData() {
        // Only the two storage permissions are checked, but the request also asks for phone state
        // and coarse location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // No explanation needed; request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    permissionRequestCode);
        }
        bottomNav.setSelectedItemId(R.id.navigation_home);
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The flag lives in this activity's private preferences. commit() writes it synchronously
        // before the dialog shows, so the notice appears once. For other channels the flag stays
        // true and nothing is shown.
        if (preferences.getBoolean("isFirst", true)
                && ("qq".equals(getChannel()) || "ali".equals(getChannel()) || "huawei".equals(getChannel()))) {
            preferences.edit().putBoolean("isFirst", false).commit();
            showPrivacyDialog();
        }
        // Only a warning is shown; the screen still loads without network.
        boolean netAvailable = NetworkInfo.isNetworkAvailable(APP.context);
        if (!netAvailable) {
            new AlertDialog.Builder(this).setMessage("软件网络不可用，请检查是否被禁止访问网络，请信任软件").setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    public void initListener() {
        // Returning true for every item marks the tapped item as selected.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    viewPager.setCurrentItem(0, false);
                    ImmersionBar barConfig = ImmersionBar.with(this);
                    barConfig.statusBarDarkFont(true);
                    barConfig.fitsSystemWindows(true);
                    barConfig.init();
                }
                break;
                case R.id.navigation_dashboard: {
                    viewPager.setCurrentItem(1, false);
                    ImmersionBar barConfig = ImmersionBar.with(this);
                    barConfig.statusBarDarkFont(false);
                    barConfig.init();
                }
                break;
                case R.id.navigation_video: {
                    viewPager.setCurrentItem(2, false);
                    ImmersionBar barConfig = ImmersionBar.with(this);
                    barConfig.statusBarDarkFont(true);
                    barConfig.fitsSystemWindows(true);
                    barConfig.init();
                }
                break;
                case R.id.navigation_apps: {
                    // Apps and notifications are addressed from the end of the list so they land
                    // correctly in both layouts. With five pages they are 3 and 4, and with four
                    // pages they are 2 and 3.
                    viewPager.setCurrentItem(fragments.size() - 2, false);
                    ImmersionBar barConfig = ImmersionBar.with(this);
                    barConfig.statusBarDarkFont(true);
                    barConfig.fitsSystemWindows(true);
                    barConfig.init();
                }
                break;
                case R.id.navigation_notifications: {
                    viewPager.setCurrentItem(fragments.size() - 1, false);
                    ImmersionBar barConfig = ImmersionBar.with(this);
                    barConfig.statusBarDarkFont(true);
                    barConfig.fitsSystemWindows(true);
                    barConfig.init();
                }
                break;
            }
            return true;
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123
                && resultCode == RESULT_OK) {
            // The returned list is read but not used.
            data.getStringArrayListExtra("list");
        } else if (requestCode == DashboardFragment.filePickRequestCode && resultCode == RESULT_OK) {
            // A file chosen from the dashboard's picker is registered with the media scanner so it
            // shows up in the gallery.
            String path = FileChooserActivity.obtainResult(data).path;
            MediaScannerConnection.scanFile(APP.context, new String[]{path}, null, null);
            ToastUtil.showShortToast("已添加到相册");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 151) {
            // Only write permission decides the outcome. Without it the activity finishes, while
            // the other requested permissions are ignored here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "没有获取到读取权限，无法继续", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }


    @Override
    public void initView() {
        getSupportActionBar().hide();
        bottomNav = findViewById(R.id.nav_view);
        viewPager = findViewById(R.id.viewPager);

        // The order added here must match the page indexes used by the navigation listener.
        fragments.add(new HomeFragment());
        fragments.add(new DashboardFragment());
        boolean superVideo = (boolean) Prefs.get("superVideo", false);
        if (superVideo) {
            fragments.add(new HomeVideoFragment());
        } else {
            Menu menu = bottomNav.getMenu();
            // Removing the item keeps the menu in line with the shorter four-page list.
            menu.removeItem(R.id.navigation_video);
        }
        fragments.add(new AppsFragment());
        fragments.add(new NotificationsFragment());

        HomePagerAdapter adapter = new HomePagerAdapter(this, getSupportFragmentManager(), 1);
        viewPager.setAdapter(adapter);
        // A limit of 4 keeps up to four pages on each side alive, which covers all five pages, so
        // none are destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        SignatureCheck.verifySignature();
    }


}
