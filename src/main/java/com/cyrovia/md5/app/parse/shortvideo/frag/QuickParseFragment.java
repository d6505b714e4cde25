package com.cyrovia.md5.app.parse.shortvideo.frag;

import android.content.Intent;
import android.widget.TextView;

import app.common.util.ConfigKeys;
import app.common.util.FileUtils;
import app.parse.callback.QuickParseCallback;
import app.parse.down.DownloadEvent;
import app.ui.mvp.BasePresenter;
import app.util2.AppInfo;

import com.cyrovia.md5.app.parse.down.QuickDownService;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Tab 1: starts or stops QuickDownService, which downloads every link copied to the clipboard,
 * and counts the finished ones. The install button fetches the supported app version.
 */
public class QuickParseFragment extends BaseFragment<BasePresenter> {
    public TextView switchBtn;
    public TextView countTv;
    public int success, failed;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_parse;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initView() {
        switchBtn = rootView.findViewById(R.id.switchBtn);
        countTv = rootView.findViewById(R.id.countTv);
    }

    @Override
    public void initListener() {
        switchBtn.setOnClickListener(v -> {
            if (isRunning()) {
                getActivity().stopService(new Intent(getActivity(), QuickDownService.class));
            } else {
                Intent intent = new Intent(getActivity(), QuickDownService.class);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) getActivity().startForegroundService(intent);
                else getActivity().startService(intent);
            }
            switchBtn.postDelayed(this::showState, 300);
        });
        rootView.findViewById(R.id.installBtn).setOnClickListener(v ->
                Observable.fromCallable(() -> FileUtils.downloadFile(ConfigKeys.douyinApkUrl,
                                getActivity().getExternalCacheDir().getAbsolutePath(), "douyin.apk"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(new QuickParseCallback(this, this)));
    }

    @Override
    public void initData() {
        showState();
    }

    public boolean isRunning() {
        return AppInfo.isServiceRunning(getActivity(), QuickDownService.class.getName());
    }

    public void showState() {
        if (switchBtn != null) switchBtn.setText(isRunning() ? "停止监听" : "开始监听");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownloadEvent event) {
        if (event.getSuccess()) success++;
        else failed++;
        countTv.setText(String.format("成功%d个，失败%d个", success, failed));
    }
}
