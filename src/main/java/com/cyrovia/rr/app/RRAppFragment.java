/*
 * Base fragment for a three-column grid of search results that reloads whenever its search key
 * changes. A key reaches search either from the subclass's getSearchKey during initData or as a
 * KeyHolder event from the event bus, delivered on the main thread. search resets the list and
 * calls loadData, which fetches and parses the result list and passes it to
 * RrAppFragmentListCallback while the refresh spinner shows. Pull-to-refresh repeats the request
 * for currentKey, and tapping a cell opens RrAppDetailActivity with that item's JSON. initView
 * must run before initData and initListener, because both use swipeRefreshLayout and adapter.
 */
package com.cyrovia.rr.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.iqiyi.crypto.KeyHolder;
import app.rr.data.LayoutIds;
import app.rr.data.RrApi;
import app.rr.data.ViewIds;
import rr.app.callback.RrAppFragmentListCallback;
import app.ui.rx.LifecycleUtil;
import app.ui.mvp.BasePresenter;
import app.ui.base.util.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellarex.baselib.base.BaseFragment;
import com.pellarex.baselib.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RRAppFragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView listView;
    public int page = 1;
    public String currentKey;
    public RrSearchAdapter adapter;
    /**
     * Rows shown by the grid. The list is handed to the adapter in initView and is cleared,
     * followed by notifyDataSetChanged, before each new search or refresh.
     */
    public List<JSONObject> items = new LinkedList<>();

    /**
     * These static accessors expose the adapter and the list view to code outside this class.
     */
    public static RrSearchAdapter adapterOf(RRAppFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerView listViewOf(RRAppFragment fragment) {
        return fragment.listView;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_list;
    }

    @Override
    public void initView() {
        // A second call returns early and keeps the views and adapter that were already built.
        if (swipeRefreshLayout != null)
            return;
        swipeRefreshLayout = rootView.findViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        listView = rootView.findViewById(ViewIds.recyclerView);
        int padding = DisplayUtil.dpToPx(getActivity(), 8.0F);
        // Only 8 dp of top padding is added here; the spacing between cells comes from the item
        // decoration added below.
        listView.setPadding(0, padding, 0, 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        listView.setLayoutManager(gridLayoutManager);

        addGridDecoration(listView);

        adapter = new RrSearchAdapter(items);
        listView.setAdapter(adapter);
        adapter.bindToRecyclerView(listView);
    }

    public void addGridDecoration(RecyclerView recyclerView) {
        // 4 dp, converted to pixels, serves as both the outer margin and the gap between cells,
        // drawn in a transparent color.
        int margin = DisplayUtil.dpToPx(getActivity(), 4.0F);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getActivity());
        builder.color(android.R.color.transparent);
        builder.margin(margin, margin);
        builder.spacing(margin);
        builder.includeEdge(false);
        builder.includeEdge(true);
        GridItemDecoration gridItemDecoration = builder.build();
        recyclerView.addItemDecoration(gridItemDecoration);
    }

    @Override
    public void initData() {
        String key = getSearchKey();
        // If the subclass returns no key, nothing loads until a KeyHolder event arrives.
        if (!TextUtils.isEmpty(key)) {
            search(new KeyHolder(key));
        }
    }

    public abstract String getSearchKey();


    public final void loadData(final String key) {
        try {
            //进行网络请求，获取视频列表json
            Observable.just(key)
                    .map((Function<String, List<JSONObject>>) k -> {
                        String json = RrApi.get(RrApi.getSearchList(k));
                        List<JSONObject> items0 = new ArrayList<>();
                        JSONObject root = new JSONObject(json);
                        String code = root.optString("code");
                        if (code.matches("0+")) {
                            JSONArray array = root.optJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                items0.add(array.getJSONObject(i));
                            }
                        }
                        return items0;
                    }).compose(LifecycleUtil.bindLifecycle(this))
                    .doOnSubscribe((Consumer<Disposable>) disposable -> swipeRefreshLayout.setRefreshing(true))
                    .doFinally(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(new RrAppFragmentListCallback(this, null));
        } catch (Exception e) {
            // Errors from the map step go to the subscriber rather than here; this catch covers
            // only exceptions raised while the chain is assembled or subscribed.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh discards the current rows and reloads the same key. search would skip
                // that key if rows were still present.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                loadData(currentKey);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject item = RRAppFragment.this.adapter.getItem(position);
                Intent intent = new Intent(getActivity(), RrAppDetailActivity.class);
                // The whole item JSON travels as the "json" extra, which
                // RrAppDetailActivity.parseIntent reads back.
                intent.putExtra("json", item.toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(KeyHolder holder) {
        // A repeat of the current key is ignored while rows are shown, so duplicate events do not
        // refetch; the same key with an empty list is fetched again.
        if (currentKey != null && currentKey.equals(holder.getKey()) && items.size() > 0)
            return;
        currentKey = holder.getKey();
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        loadData(currentKey);
    }
}
