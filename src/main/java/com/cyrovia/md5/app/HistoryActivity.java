package com.cyrovia.md5.app;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.VideoRecordDao;
import app.md5.modify.Md5Presenter;
import app.md5.modify.Md5View;
import app.ui2.HistoryAdapter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 修改历史: past MD5 changes from the history table, newest first; a row's reverse button undoes
 * the change and the list reloads.
 */
public class HistoryActivity extends BaseMvpActivity<Md5Presenter> implements Md5View {
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;

    public static SimpleDateFormat getTimeFormat(HistoryActivity activity) {
        return activity.timeFormat;
    }

    @Override
    public Md5Presenter createPresenter() {
        return new Md5Presenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new HistoryAdapter(this, R.layout.item_history, new ArrayList<JSONObject>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemChildClickListener((a, view, position) ->
                mPresenter.runScheduledModify(adapter.getItem(position).optString("path")));
    }

    @Override
    public void initData() {
        adapter.setNewData(new VideoRecordDao().getRecent(100));
    }

    @Override
    public void refreshBtnStatus() {
        initData();
    }

    @Override
    public void showGetMd5(String md5) {
    }

    @Override
    public void showModifyMd5(String md5) {
    }

    @Override
    public void showBatchDg(File[] files, int type, String msg) {
    }

    @Override
    public void showBatchRs(int all, int success, int failed) {
    }
}
