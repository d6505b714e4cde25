/*
 * Shows a three-column grid with a banner footer, plus a header holding a vertical list of apps
 * read from the JSON config in the "setting" shared preferences. initView creates the grid and
 * footer. initList, an EventBus subscriber, builds the header list the first time an EmptyModel
 * event arrives and ignores later events. Entries flagged isNeedVip are blocked for non-VIP users.
 * Other entries either open their link or, when they carry a size, download the APK through a
 * lifecycle-bound RxJava chain that reports to FileDownloadCallback.
 */
package com.cyrovia.md5.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.util2.InstallLauncher;
import app.invite.VipChecker;
import app.ui.callback.FileDownloadCallback;
import app.data.response.EmptyModel;
import app.common.util.ToastUtil;
import app.git.ad.AdManager;
import app.common.util.FileUtils;
import app.common.util.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.GameAdapter;
import com.cyrovia.md5.app.hxad.GameGridAdapter;
import com.cyrovia.md5.app.hxad.HxGameSection;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppsFragment extends BaseFragment {


    public RecyclerView listView;
    /**
     * Backs the grid adapter. No code in this class adds items to it, so the grid's own rows come
     * only from elsewhere.
     */
    public List<HxGameSection> list = new LinkedList<>();
    public GameGridAdapter gridAdapter;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        listView = (RecyclerView) rootView.findViewById(R.id.listView);
        listView.setLayoutManager(new GridLayoutManager(APP.context, 3));
        gridAdapter = new GameGridAdapter(list);
        listView.setAdapter(gridAdapter);

        // The footer is inflated without a parent and then passed to AdManager as the container
        // the banner is shown in.
        ViewGroup container = (ViewGroup) getLayoutInflater().inflate(R.layout.home_footer, null);
        gridAdapter.addFooterView(container);
        new AdManager().showBanner(getActivity(), container);
    }

    @Override
    public void initListener() {
        gridAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if (((HxGameSection) gridAdapter.getItem(position)).isHeader) {
                return;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initList(EmptyModel modelBean) {
        // the header list is only built once
        if (gridAdapter.getHeaderLayoutCount() > 0) return;
        // The header carries its own vertical RecyclerView for the app list, placed above the grid
        // rows.
        View view = getLayoutInflater().inflate(R.layout.layout_head_myapp_list, null);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(APP.context, RecyclerView.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(APP.context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        rv.addItemDecoration(divider);
        gridAdapter.addHeaderView(view);

        SharedPreferences sp = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        String configStr = sp.getString("config", "");
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject(configStr);
            // Unlike Apps2Fragment, the null that optJSONArray returns for a missing "apps" key is
            // kept here, which is why the loop below checks array for null.
            array = object.optJSONArray("apps");
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<JSONObject> list = new ArrayList();
        // An empty or malformed config leaves array empty, and a missing key leaves it null;
        // either way the list comes out empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }

        int layout = R.layout.item_home_game;
        GameAdapter adapter = new GameAdapter(layout, list);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            JSONObject data1 = (JSONObject) adapter.getItem(position);
            // isNeedVip defaults to false when absent. A flagged entry opened by a non-VIP user
            // only shows a toast and does nothing else.
            if (data1.optBoolean("isNeedVip", false) && !new VipChecker().isVip()) {
                ToastUtil.showShortToast("VIP会员方可查看");
                return;
            }
            // Entries with a "size" key are APKs downloaded after confirmation; all others open
            // their "link" through InstallLauncher.
            if (data1.has("size")) {
                confirmAndDownload(true, list.get(position));
            } else {
                String l = list.get(position).optString("link", "");
                InstallLauncher.openLink(l, getActivity());
            }
        });

        // Child-view taps apply the same VIP gate but download without asking for confirmation.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view1, position) -> {
            JSONObject data1 = adapter.getItem(position);
            if (data1.optBoolean("isNeedVip", false) && !new VipChecker().isVip()) {
                ToastUtil.showShortToast("VIP会员方可查看");
                return;
            }
            confirmAndDownload(false, list.get(position));
        });

        // Refreshes the grid so the header that was just added gets laid out.
        gridAdapter.notifyDataSetChanged();
    }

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

    public final void downloadApk(JSONObject data) {
        Observable.just(data.optString("link"))
                .map((Function<String, File>) s -> {
                    try {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        String path = dir.getPath();
                        // Same hash-based naming as in Apps2Fragment: a given link always lands in
                        // the same Downloads file, which is reused when FileUtils accepts it as a
                        // valid APK.
                        File file = new File(path, Math.abs(s.hashCode()) + ".apk");
                        if (FileUtils.isValidApkFile(file)) return file;
                        return HttpUtils.downloadToFile(s, path, Math.abs(s.hashCode()) + ".apk");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Failures produce a File with an empty path, which FileDownloadCallback
                    // receives instead of an error.
                    return new File("");
                })
                .compose(LifecycleUtil.bindToLifecycle(this))
                .subscribe(new FileDownloadCallback(this, this));
    }


    @Override
    public boolean isEventBusEnabled() {
        // Opts this fragment into EventBus so that initList receives EmptyModel events.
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
