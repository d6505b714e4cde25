package com.cyrovia.rr;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rr.data.ChannelCatalog;
import app.rr.data.FilterListCallback;
import app.rr.data.LayoutIds;
import app.rr.data.ViewIds;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrovia.video.adapter.BajieListAdapter;
import com.cyrovia.video.adapter.FilterAdapter;
import com.cyrovia.video.model.entity.BajieBean;
import com.pellarex.baselib.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * rr.tv filter tab: genre, region and year rows over a 3-column grid of titles. The static arrays are
 * the path segments of the filter URL (RrApi.buildFilterUrl), the *Names arrays the labels shown at
 * the same positions; tapping a title opens RRDetailActivity.
 */
public class RRFilterFragment extends BaseFragment {
    public static String[] genres = {"all", "drama", "comedy", "action", "romance", "scifi", "suspense", "crime", "horror", "animation"};
    public static String[] regions = {"all", "us", "uk", "kr", "jp", "th", "other"};
    public static String[] years = {"all", "2024", "2023", "2022", "2021", "2020", "2019", "earlier"};
    public String[] genreNames = {"全部", "剧情", "喜剧", "动作", "爱情", "科幻", "悬疑", "犯罪", "恐怖", "动画"};
    public String[] regionNames = {"全部", "美国", "英国", "韩国", "日本", "泰国", "其他"};
    public String[] yearNames = {"全部", "2024", "2023", "2022", "2021", "2020", "2019", "更早"};

    public RecyclerView recyclerView;
    public RecyclerView recyclerView1; // genre
    public RecyclerView recyclerView3; // region
    public RecyclerView recyclerView4; // year
    public BajieListAdapter adapter;
    public List<BajieBean> dataList = new ArrayList<>();
    public int page = 1;

    public static int getPage(RRFilterFragment f) {
        return f.page;
    }

    public static List<BajieBean> getDataList(RRFilterFragment f) {
        return f.dataList;
    }

    public static BajieListAdapter getAdapter(RRFilterFragment f) {
        return f.adapter;
    }

    public static RecyclerView getRecyclerView(RRFilterFragment f) {
        return f.recyclerView;
    }

    /** The first page of a new filter scrolls back to the top. */
    public static void onFirstPageLoaded(RRFilterFragment f) {
        f.recyclerView.scrollToPosition(0);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_channel_filter;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new BajieListAdapter(dataList);
        adapter.setHeaderFooterEmpty(true, false);
        recyclerView.setAdapter(adapter);

        View header = LayoutInflater.from(getActivity()).inflate(LayoutIds.fragment_channel_filter_header, null);
        recyclerView1 = header.findViewById(ViewIds.recyclerView1);
        recyclerView3 = header.findViewById(ViewIds.recyclerView3);
        recyclerView4 = header.findViewById(ViewIds.recyclerView4);
        setupFilterList(recyclerView1, genreNames);
        setupFilterList(recyclerView3, regionNames);
        setupFilterList(recyclerView4, yearNames);
        adapter.addHeaderView(header);
    }

    @Override
    public void initListener() {
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> {
            BajieBean bean = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), RRDetailActivity.class);
            intent.putExtra("id", bean.getVod_id());
            intent.putExtra("title", bean.getVod_name());
            intent.putExtra("thumb", bean.getVod_pic());
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    public final void loadData() {
        final int genre = ((FilterAdapter) recyclerView1.getAdapter()).getSelectedPosition();
        final int region = ((FilterAdapter) recyclerView3.getAdapter()).getSelectedPosition();
        final int year = ((FilterAdapter) recyclerView4.getAdapter()).getSelectedPosition();
        final int p = page;
        Observable.create((ObservableOnSubscribe<List<BajieBean>>) emitter -> {
            emitter.onNext(ChannelCatalog.getInstance().fetchFilteredList(genre, region, year, p));
            emitter.onComplete();
        }).compose(LifecycleUtil.bindToLifecycle(this)).subscribe(new FilterListCallback(this, null));
    }

    public final void setupFilterList(RecyclerView list, String[] items) {
        list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter(Arrays.asList(items));
        list.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener((a, view, position) -> {
            filterAdapter.setSelectedPosition(position);
            filterAdapter.notifyDataSetChanged();
            page = 1;
            loadData();
        });
    }
}
