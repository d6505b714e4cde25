/*
 * Shows finished Aria downloads as a list of files and lets the user share or delete them.
 * loadCompletedTasks reads every completed task, reverses the order, keeps only tasks whose file
 * exists and is non-empty, cancels the rest, and hands the remaining files to the adapter. It runs
 * from initData, whenever the fragment becomes visible, and on each Placeholder event, which
 * arrives because isEventBusEnabled returns true. initView creates the adapter that initListener
 * attaches handlers to, so it must run first.
 */
package com.cyrovia.md5.app.m3u8;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.md5.data.Placeholder;
import app.m3u8.CompletedTaskChecker;
import app.main.share.FileShareUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.DownVideoAdapter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class DownEndFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public DownVideoAdapter adapter;
    /**
     * Initial backing list handed to the adapter in initView; later loads replace the adapter's
     * data through setNewData.
     */
    public List<File> downloadedFiles = new ArrayList<>();

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static DownEndFragment newInstance(int sectionNumber) {
        DownEndFragment fragment = new DownEndFragment();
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("section_number");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_m3_u8;
    }


    /**
     * Runs on the main thread for any posted Placeholder. The event's content is ignored, and the
     * whole list is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downEnd(Placeholder holder) {
        loadCompletedTasks();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initData() {
        loadCompletedTasks();

    }

    /**
     * Runs CompletedTaskChecker on a new background thread with this fragment. It is called after
     * a file is deleted from the list.
     */
    public final void checkTask() {
        new Thread(new CompletedTaskChecker(this)).start();

    }


    @Override
    public void initListener() {
        // Inside these lambdas the first parameter shadows the field, so the field is reached
        // through this.adapter. A tap records an analytics event and shares the file at that row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MobclickAgent.onEvent(APP.context, "m3u8_play");
            FileShareUtil.share(getActivity(), this.adapter.getItem(position).getName(), this.adapter.getItem(position).getAbsolutePath());
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            final String[] items = {"删除文件"};

            File file = this.adapter.getItem(position);
            // Long press shows a one-item menu, and only index 0 acts. Returning true consumes the
            // press so no click follows.
            new AlertDialog.Builder(getActivity())
                    .setItems(items, (dialog, which) -> {
                        if (which == 0) {
                            if (file.exists()) {
                                file.delete();
                            }
                            // The row is removed even when the file was already gone, so a stale
                            // entry does not stay on screen.
                            this.adapter.remove(position);
                            checkTask();
                        }
                    }).show();
            return true;
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads each time the fragment is shown, so files finished or deleted elsewhere are
        // reflected.
        if (isVisibleToUser) {
            loadCompletedTasks();
        }
    }

    public final void loadCompletedTasks() {
        //已完成的任务必须是下载记录还在，且文件还在，才加载到列表显示
        Observable.just("")
                .map(ignored -> {
                    List<DownloadEntity> downloadEntities = Aria.download(this).getAllCompleteTask();
                    // A null result from Aria becomes an empty list, so the later steps and the
                    // adapter never see null.
                    if (null == downloadEntities) {
                        downloadEntities = new ArrayList<>();
                    }
                    // Reverses Aria's order, so a result of [A, B, C] is shown as C, B, A.
                    Collections.reverse(downloadEntities);
                    return downloadEntities;
                }).map(new Function<List<DownloadEntity>, List<File>>() {
            @Override
            public List<File> apply(@NonNull List<DownloadEntity> downloadEntities) throws Exception {
                List<File> files = new LinkedList<>();
                for (DownloadEntity downloadEntity : downloadEntities) {
                    //判断下载任务的文件是否存在，文件存在时才显示在列表中，且不存在时删除下载任务
                    String path = downloadEntity.getFilePath();
                    File file = new File(path);
                    // A zero-length file counts as missing. For example, a task whose file exists
                    // at 0 bytes is cancelled and left out, just like one whose file was removed.
                    if (file.exists() && file.length() > 0) {
                        files.add(file);
                    } else {
                        //文件不存在时，删除下载任务
                        Aria.download(DownEndFragment.this).load(downloadEntity.getId()).cancel(true);
                    }
                }
                return files;
            }
        })
                .compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(files -> {
                    // Guards against a result arriving before initView has created the adapter.
                    if (null != adapter) {
                        adapter.setNewData(files);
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

        // The adapter receives the row layout, the backing list and a label string shown with the
        // files.
        adapter = new DownVideoAdapter(R.layout.item_video, downloadedFiles, "下载");
        recyclerView.setAdapter(adapter);
    }
}
