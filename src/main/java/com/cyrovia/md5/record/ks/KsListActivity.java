/*
 * Shows a two-item list and opens the matching parameter screen on a tap.
 */
package com.cyrovia.md5.record.ks;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.adapter.SimpleTwoAdapter;
import com.cyrovia.md5.util.LinearItemDecoration;

import java.util.Arrays;

public class KsListActivity extends BaseMvpActivity {
    public RecyclerView recyclerView;
    public SimpleTwoAdapter adapter;

    @Override
    public void initListener() {
        // Position 0, the first label, opens Ks2ParamActivity. Position 1 opens
        // BanyunParamActivity through the view-based ToastUtil helper. Other positions do nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 1) {
                ToastUtil.startActivityClass(this, view, BanyunParamActivity.class);
            } else if (position == 0) {
                startActivity(Ks2ParamActivity.class);
            }
        });
    }

    @Override
    public void initView() {
        initTitle("快手录屏");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The order of the labels sets which screen each position in the listener opens.
        adapter = new SimpleTwoAdapter(Arrays.asList("录屏之2022/3/8;可免费试用", "录屏之2021;可免费试用"));
        //分割线
        LinearItemDecoration.Builder builder = new LinearItemDecoration.Builder(this);
        builder.setPadding(R.dimen.margin8);
        builder.setLineWidth(1);
        builder.setColor(Color.LTGRAY);
        builder.setShowLastLine(true);
        LinearItemDecoration decor = builder.build();
        recyclerView.addItemDecoration(decor);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ks_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void parseIntent(Intent intent) {
    }

}
