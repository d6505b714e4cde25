/*
 * Shows the videos already held in the static ParseShortVideoActivity.rsData array in a two-column
 * grid, without loading anything itself. parseIntent copies each array element into data, and
 * initView builds the adapter over that same list. A tap previews one item, and "download all"
 * hands the list to BatchRsDownloadListener.
 */
package com.cyrovia.md5.app.parse.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.mvp.BasePresenter;
import app.parse.handler.BatchRsAdapter;
import app.parse.handler.BatchRsDownloadListener;
import app.common.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchRsActivity extends BaseMvpActivity {
    /**
     * Filled once in parseIntent and then handed to both the adapter and the download listener.
     */
    public List<JSONObject> data = new ArrayList<>();
    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    public RecyclerView recyclerView;

    public static List<JSONObject> getData(BatchRsActivity activity) {
        return activity.data;
    }

    @Override
    public void parseIntent(Intent intent) {
        try {
            // When rsData is null, the grid stays empty and no toast is shown. If an element is
            // not a JSON object, getJSONObject throws and the catch ends the copy, keeping only
            // the elements before it. For example, with 10 elements and a bad fifth one, data
            // holds 4 while the toast said 10.
            if (ParseShortVideoActivity.rsData != null) {
                JSONArray data = ParseShortVideoActivity.rsData;
                ToastUtil.showLongToast(data.length() + "个作品");
                for (int i = 0; i < data.length(); i++) {
                    this.data.add(data.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to load here, because the items arrive in parseIntent.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // A tap opens CustomFragmentDialog with the item's playAddr as the only entry of "list",
        // its desc as title, and isAudio false. initListener uses adapter, so initView must have
        // run first.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String url = this.adapter.getItem(position).optString("playAddr");
            String desc = this.adapter.getItem(position).optString("desc");

            CustomFragmentDialog fragment = new CustomFragmentDialog();
            Bundle bundle = new Bundle();
            ArrayList<String> list = new ArrayList<>();
            list.add(url);

            bundle.putStringArrayList("list", list);

            bundle.putString("title", desc);
            bundle.putBoolean("isAudio", false);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "rs");
        });
    }

    @Override
    public void initView() {
        initToolbar();
        setTitle("解析结果");

        recyclerView = findViewById(R.id.recyclerView);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter receives the same data list that parseIntent filled.
        adapter = new BatchRsAdapter(this, R.layout.item_parse_batch, data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_rs;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_parse_batch_rs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_downall:
                // The prompt shows adapter.getItemCount(). Confirming passes the live data list to
                // BatchRsDownloadListener, while "取消" just closes the dialog.
                new AlertDialog.Builder(this).setMessage("要下载全部" + adapter.getItemCount() + "个作品吗？").setPositiveButton("下载", new BatchRsDownloadListener(this, data)).setNegativeButton("取消", null).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
