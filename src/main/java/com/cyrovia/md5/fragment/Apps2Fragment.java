/*
 * Lists the apps described in a JSON config kept in the "setting" shared preferences, and lets the
 * user open or download each one. initView sets up the vertical list and builds it once; the
 * EventBus subscriber initList rebuilds it whenever an EmptyModel event is posted. Tapping an item
 * either opens the entry's link or, for entries carrying a size, confirms and downloads the APK;
 * taps on a child view download at once. Downloads go through an RxJava chain bound to the
 * fragment's lifecycle that reports to ApkDownloadCallback, and installApk hands a finished file
 * to the system installer.
 */
package com.cyrovia.md5.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.ui.callback.ApkDownloadCallback;
import app.data.response.EmptyModel;
import app.common.util.ToastUtil;
import app.common.util.FileUtils;
import app.common.util.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.GameAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class Apps2Fragment extends BaseFragment {


    public RecyclerView listView;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        listView = (RecyclerView) rootView.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(APP.context, RecyclerView.VERTICAL, false));

        DividerItemDecoration divider = new DividerItemDecoration(APP.context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        listView.addItemDecoration(divider);

        // The argument is never read, so passing null works; the same method runs again on each
        // posted event.
        initList(null);
    }

    @Override
    public void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initList(EmptyModel modelBean) {
        SharedPreferences sp = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // A missing config gives an empty string, which makes the JSONObject constructor throw.
        // The catch leaves array empty, so the list shows no rows.
        String configStr = sp.getString("config", "");
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject(configStr);
            JSONArray apps = object.optJSONArray("apps");
            // A config without an "apps" array also keeps the empty array, so the loop below never
            // sees null.
            if (apps != null) array = apps;
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<JSONObject> list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for entries that are not objects, so such entries become
            // null items in the list.
            list.add(array.optJSONObject(i));
        }

        int layout = R.layout.item_home_game;
        // Each rebuild creates a new adapter, so the listeners below are bound to this call's list
        // only.
        BaseQuickAdapter adapter = new GameAdapter(layout, list);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            JSONObject data = list.get(position);
            // The presence of a "size" key decides the path. With it, the entry is an APK
            // downloaded after a confirmation dialog. Without it, the "link" string is opened
            // through an ACTION_VIEW intent.
            if (data.has("size")) {
                confirmAndDownload(true, list.get(position));
            } else {
                String l = list.get(position).optString("link", "");
                Intent t = new Intent(Intent.ACTION_VIEW);
                t.setData(Uri.parse(l));
                startActivity(t);
            }
        });

        // Taps on a child view skip the confirmation and start the download directly.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            confirmAndDownload(false, list.get(position));
        });
    }

    /**
     * When confirm is true, only the dialog's positive button starts the download; the negative
     * button just closes the dialog.
     */
    public final void confirmAndDownload(boolean confirm, JSONObject data) {
        if (confirm) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("下载安装此应用吗？")
                    .setPositiveButton("下载", (dialog, which) -> {
                        downloadApk(data);
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            downloadApk(data);
        }
    }

    public final void downloadApk(JSONObject data){
        Observable.just(data.optString("link"))
                .map((Function<String, File>) s -> {
                    try {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        String path = dir.getPath();
                        // The name is the absolute hash of the link plus ".apk", so one link
                        // always maps to the same file in the public Downloads directory. A file
                        // that FileUtils accepts as a valid APK is reused instead of being fetched
                        // again.
                        File file = new File(path, Math.abs(s.hashCode()) + ".apk");
                        if (FileUtils.isValidApkFile(file)) return file;
                        return HttpUtils.downloadToFile(s, path, Math.abs(s.hashCode()) + ".apk");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any failure is caught and turned into a File with an empty path. The
                    // callback receives that File rather than an error.
                    return new File("");
                })
                .compose(LifecycleUtil.bindToLifecycle(this))
                .subscribe(new ApkDownloadCallback(this, this));
    }

    public static void installApk(Context context, File apkFile) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets this start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                Uri contentUri = FileProvider.getUriForFile(context, "com.cyrovia.md5.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, for example a file outside the provider's configured paths making
            // getUriForFile throw, ends in a long toast asking the user to install by hand.
            e.printStackTrace();
            ToastUtil.showLongToast("文件在Android/data/com.cyrovia.md5/cache目录下，请手动安装");
        }

    }

    @Override
    public boolean isEventBusEnabled() {
        // Opts this fragment into EventBus, which the @Subscribe method initList relies on.
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apps;
    }
}
