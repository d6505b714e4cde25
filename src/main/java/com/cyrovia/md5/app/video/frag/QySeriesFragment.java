package com.cyrovia.md5.app.video.frag;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.iqiyi.IqiyiParser;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.video.frag.callback.SeriesLoadCallback;
import app.video.frag.callback.SeriesUpdateCallback;
import app.video.resource.LayoutIds;
import app.video.resource.ViewIds;

import com.cyrovia.video.adapter.BajieListAdapter;
import com.cyrovia.video.fragment.QyFilterFragment;
import com.cyrovia.video.model.entity.BajieBean;
import com.pellarex.baselib.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * One iQiyi channel (argument "channel": index into QyFilterFragment's channel config) as a
 * paged 3-column grid; pull to refresh reloads page 1, a title opens the iQiyi detail.
 */
public class QySeriesFragment extends BaseFragment {
    public int channel;
    public int page = 1;
    public String config;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public BajieListAdapter adapter;

    public static QySeriesFragment newInstance(int channel) {
        QySeriesFragment f = new QySeriesFragment();
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        f.setArguments(args);
        return f;
    }

    public static BajieListAdapter getSeriesAdapter(QySeriesFragment f) {
        return f.adapter;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        if (adapter != null) return;
        channel = getArguments() == null ? 0 : getArguments().getInt("channel");
        // the channel/area/type table the filter tab uses; entry 0 of area and type is "全部"
        config = new QyFilterFragment().filterJson;
        swipeRefreshLayout = rootView.findViewById(ViewIds.swipeRefreshLayout);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new BajieListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            load(true);
        });
        adapter.setOnLoadMoreListener(() -> {
            page++;
            load(false);
        }, recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent("com.cyrovia.video.iqiyi.detail");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("entity", adapter.getItem(position));
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        load(true);
    }

    public final void load(boolean firstPage) {
        final int p = page;
        Observable<List<BajieBean>> source = Observable.create((ObservableOnSubscribe<List<BajieBean>>) emitter -> {
            emitter.onNext(new IqiyiParser().parseRecommendList(channel, 0, 0, p, config));
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this)).doFinally(() -> swipeRefreshLayout.setRefreshing(false));
        if (firstPage) source.subscribe(new SeriesUpdateCallback(this, null));
        else source.subscribe(new SeriesLoadCallback(this, null));
    }
}
