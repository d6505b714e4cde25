package com.cyrovia.video.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ConfigKeys;
import app.ui.mvp.BasePresenter;

import com.bumptech.glide.Glide;
import com.cyrovia.video.adapter.DetailRecyclerViewAdapter;
import com.cyrovia.video.fragment.MainSiteParseFrag;
import com.cyrovia.video.model.entity.BajieBean;
import com.cyrovia.video.model.entity.DetailSerieEntity;
import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * iQiyi title detail (extras entity = BajieBean, videoinfos = episodes, isFromSearch): poster and
 * facts, then the episodes, or one play button when there are none. A tap opens the title's page
 * through the parser in MainSiteParseFrag.
 */
public class QyDetailActivity extends BaseMvpActivity {
    public BajieBean entity;
    public List<DetailSerieEntity> series = new ArrayList<>();
    public boolean isFromSearch;
    public TabLayout tabLayout;
    public RecyclerView gridView;
    public DetailRecyclerViewAdapter adapter;

    public static TabLayout getTabLayout(QyDetailActivity activity) {
        return activity.tabLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qy_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void parseIntent(Intent intent) {
        entity = (BajieBean) intent.getSerializableExtra("entity");
        List<DetailSerieEntity> infos = (List<DetailSerieEntity>) intent.getSerializableExtra("videoinfos");
        if (infos != null) series.addAll(infos);
        isFromSearch = intent.getBooleanExtra("isFromSearch", false);
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabs);
        gridView = findViewById(R.id.gridView);
    }

    @Override
    public void initListener() {
        findViewById(R.id.playTv).setOnClickListener(v -> parse(entity.getVod_url(), entity.getVod_name()));
    }

    private void setRow(int id, String label, String value) {
        TextView tv = findViewById(id);
        if (TextUtils.isEmpty(value)) tv.setVisibility(View.GONE);
        else tv.setText(label + value);
    }

    @Override
    public void initData() {
        if (entity == null) return;
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(entity.getVod_name());
        ((TextView) findViewById(R.id.titleTv)).setText(entity.getVod_name());
        setRow(R.id.zhuyanTv, "主演：", entity.getVod_actor());
        setRow(R.id.daoyanTv, "导演：", entity.getVod_director());
        setRow(R.id.typeTv, "地区：", entity.getVod_type());
        setRow(R.id.scoreTv, "", entity.getVod_continu());
        setRow(R.id.summeryTv, "", entity.getVod_content());
        if (!TextUtils.isEmpty(entity.getVod_pic())) {
            Glide.with(this).load(entity.getVod_pic()).into((ImageView) findViewById(R.id.thumb));
        }
        showSeries(series);
    }

    /** Shows these episodes; variety episodes carry thumbnails and get a one-column list with them. */
    public void showSeries(List<DetailSerieEntity> list) {
        List<DetailSerieEntity> shown = list == null ? new ArrayList<>() : new ArrayList<>(list);
        boolean showThumb = !shown.isEmpty() && !TextUtils.isEmpty(shown.get(0).getThumb()) && shown.get(0).getTitle() != null
                && !TextUtils.isDigitsOnly(shown.get(0).getTitle());
        findViewById(R.id.playTv).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        gridView.setLayoutManager(new GridLayoutManager(this, showThumb ? 1 : 5));
        adapter = new DetailRecyclerViewAdapter(shown, showThumb);
        adapter.setOnItemClickListener((a, view, position) -> {
            DetailSerieEntity serie = adapter.getItem(position);
            String title = serie.getTitle();
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            parse(serie.getLink(), title != null && TextUtils.isDigitsOnly(title) ? entity.getVod_name() + " 第" + title + "集" : title);
        });
        gridView.setAdapter(adapter);
    }

    public void parse(String link, String title) {
        if (TextUtils.isEmpty(link)) return;
        MainSiteParseFrag.newInstance(link, ConfigKeys.FN, title).show(getSupportFragmentManager(), "parse");
    }
}
