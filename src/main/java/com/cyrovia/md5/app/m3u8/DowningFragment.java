/*
 * Lists unfinished Aria downloads and lets the user stop, resume or delete them.
 * loadIncompleteTasks fetches all incomplete tasks and replaces the adapter data. It runs from
 * initData, whenever the fragment is shown, and after any task completes. The fragment registers
 * with Aria in onCreate and unregisters in onDestroy. Aria's callbacks reach it through the
 * generated listener proxy, and most of them call refreshItem to update the single matching row.
 */
package com.cyrovia.md5.app.m3u8;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.util2.AppInfo;
import app.m3u8.M3u8Options;
import app.common.util.ToastUtil;

import io.reactivex.Observable;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;

import java.util.ArrayList;
import java.util.List;

public class DowningFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public M3u8DownAdapter adapter;
    /**
     * Initial backing list for the adapter; loadIncompleteTasks later replaces the adapter's data.
     */
    public List<DownloadEntity> list = new ArrayList<>();

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static DowningFragment newInstance(int sectionNumber) {
        DowningFragment fragment = new DowningFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_m3_u8;
    }


    @Override
    public boolean isEventBusEnabled() {
        // Unlike DownEndFragment, this fragment takes no EventBus events. Its rows change only
        // through Aria callbacks and reloads.
        return false;
    }

    @Override
    public void initData() {


        loadIncompleteTasks();
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            DownloadEntity entity = this.adapter.getItem(position);
            // The entity key is used as the m3u8 URL, both for the resume option and for the
            // service start below.
            String m3u8Url = entity.getKey();
            if (entity.getState() == 4) {//4：下载中
                Aria.download(this).load(entity.getId()).stop();
                ToastUtil.showShortToast("已停止");
            } else {
                // Every state other than 4 takes this branch, so a tap toggles between stop and
                // resume. The m3u8 option is rebuilt from the URL, as it was when the task was
                // created.
                Aria.download(this).load(entity.getId()).m3u8VodOption(new M3u8Options().createVodOption(m3u8Url)).resume();
                ToastUtil.showShortToast("开始下载");
            }

            // The service is started only when it is not already running. Since the intent carries
            // no title, DownM3u8Service creates no new task from it, but the start keeps its
            // foreground notification and Aria registration alive.
            if (!AppInfo.isServiceRunning(APP.context, DownM3u8Service.class.getName())) {
                Intent intent = new Intent(getActivity(), DownM3u8Service.class);
                intent.putExtra("m3u8Url", m3u8Url);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(intent);
                } else {
                    getActivity().startService(intent);
                }
            }
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {

            DownloadEntity entity = this.adapter.getItem(position);
            new AlertDialog.Builder(getActivity())
                    .setMessage("删除任务吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        // The row count is read before the cancel and the removal. A count of 1
                        // therefore means the last listed task is being deleted, which is when the
                        // service is stopped.
                        int size = this.adapter.getItemCount();
                        Aria.download(this).load(entity.getId()).cancel(true);
                        if (size == 1) {//停止服务
                            AppInfo.stopService(getActivity(), DownM3u8Service.class);

                        }
                        this.adapter.remove(position);
                    })
                    .setNegativeButton("取消", null).show();
            return true;
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy, so callbacks stop once the fragment is destroyed.
        Aria.download(this).register();

    }

    @Override
    public void onDestroy() {
        Aria.download(this).unRegister();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("DowningFragment", "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        if (isVisibleToUser) {
            loadIncompleteTasks();
        }
    }


    @SuppressLint("CheckResult")
    public final void loadIncompleteTasks() {
        // Emits one list and completes. A null result from Aria becomes an empty list. The untyped
        // emitter is why the subscriber casts the value back to a list.
        Observable.create(emitter -> {
            List<DownloadEntity> downloadEntities = Aria.download(this).getAllNotCompleteTask();
            if (null == downloadEntities) {
                downloadEntities = new ArrayList<>();
            }
            emitter.onNext(downloadEntities);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(m3uLinks -> {
                    // Guards against a result arriving before initView has created the adapter.
                    if (null != adapter) {
                        adapter.setNewData((List<DownloadEntity>) m3uLinks);
                    }
                });
    }


    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        //bind a drawable first
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new M3u8DownAdapter(list);
        recyclerView.setAdapter(adapter);
    }


    private static final String TAG = "DowningFragment";

    /**
     * 显示下载进度
     */
    public void running(DownloadTask task) {
        Log.d(TAG, "running() called with: task = [" + task + "]");
        refreshItem(task);
    }


    /**
     * 下载失败时提示，并刷新对应条目
     */
    public void taskFail(DownloadTask task, Exception e) {
        Log.d(TAG, "taskFail() called with: task = [" + task + "], e = [" + e + "]");

        if (e != null)
            ToastUtil.showLongToast("下载失败：" + e.getMessage());

        refreshItem(task);

    }

    /**
     * 任务完成
     */
    public void taskComplete(DownloadTask task) {
        Log.d(TAG, "taskComplete() called with: task = [" + task + "]");
        // On completion the whole list is reloaded rather than refreshing one row, so the finished
        // task drops out of the list.
        loadIncompleteTasks();
    }

    public void taskStop(DownloadTask task) {
        Log.d(TAG, "taskStop() called with: task = [" + task + "]");
        refreshItem(task);
    }


    public void taskResume(DownloadTask task) {
        Log.d(TAG, "taskResume() called with: task = [" + task + "]");
        refreshItem(task);
    }

    public void onPre(DownloadTask task) {
        Log.d(TAG, "onPre() called with: task = [" + task + "]");
        refreshItem(task);
    }

    public void onWait(DownloadTask task) {
        Log.d(TAG, "onWait() called with: task = [" + task + "]");
        refreshItem(task);
    }

    public void onTaskStart(DownloadTask task) {
        Log.d(TAG, "isComplete = " + task.isComplete() + ", state = " + task.getState());
        refreshItem(task);
    }

    /**
     * 找到与任务对应的条目并刷新
     */
    public final void refreshItem(DownloadTask task) {

        if (null != task) {
            String key = task.getKey();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (key.equals(adapter.getItem(i).getKey())) {
                    adapter.setData(i, task.getEntity());
                }
            }
        }
    }


}
