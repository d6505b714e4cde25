/*
 * Search results screen. A KeyHolder event received on the main thread stores the keyword, resets
 * page and results, and runs search; pull-to-refresh does the same with the stored keyword. search
 * feeds the keyword through an Observable that calls parseResults and hands the list to
 * TjsSearchResultCallback, showing the refresh spinner on page 1 and clearing it when the stream
 * ends. Tapping a row opens TjsDetailActivity with that row's JSON as the "json" extra. results is
 * shared with the adapter, and the static methods expose it, the adapter and the refresh layout.
 */
package com.cyrovia.valnetia;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.util.DensityUtil;
import app.lib.ui.helper.KeywordFilter;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import valnetia.app.TjsSearchResultCallback;
import valnetia.app.VideoApiClient;
import app.video.resource.ViewIds;
import app.iqiyi.crypto.KeyHolder;
import app.video.resource.LayoutIds;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.util.LinearItemDecoration;

import org.greenrobot.eventbus.Subscribe;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class TjsSearchFrag extends BaseFragment {
    public RecyclerView listView;
    public TjsAdapter adapter;
    public String keyword;

    /**
     * Starts at 1 and is reset to 1 before each new search; here it only decides whether the
     * spinner is shown.
     */
    public int page = 1;
    /**
     * The adapter is built over this list, so clearing it and calling notifyDataSetChanged empties
     * the screen.
     */
    public List<JSONObject> results = new LinkedList<>();
    public SwipeRefreshLayout swipeRefreshLayout;

    // Static accessors to the fragment's state
    public static List getResults(TjsSearchFrag frag) {
        return frag.results;
    }

    public static TjsAdapter getAdapter(TjsSearchFrag frag) {
        return frag.adapter;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(TjsSearchFrag frag) {
        return frag.swipeRefreshLayout;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_list;
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returns true; search(KeyHolder) below is the subscriber for keyword events.
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Needs initView to have run first, since both swipeRefreshLayout and adapter are created
        // there.
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            this.page = 1;
            this.results.clear();
            this.adapter.notifyDataSetChanged();
            search();
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            JSONObject vo = this.adapter.getItem(position);
            Intent intent = new Intent(TjsSearchFrag.this.getActivity(), TjsDetailActivity.class);
            // The whole result object is passed, so the detail screen reads video_id, video_name,
            // cover and the other fields from it.
            intent.putExtra("json", vo.toString());
            TjsSearchFrag.this.startActivity(intent);
        });

    }

    /**
     * Discards earlier results and resets paging before searching for the new keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(KeyHolder holder) {
        this.keyword = holder.getKey();
        this.page = 1;
        this.results.clear();
        this.adapter.notifyDataSetChanged();

        this.search();
    }


    /**
     * Returns an empty list on a null response, a missing "list" array or any exception, which is
     * printed; a missing "data" object throws inside the try and ends the same way. Items whose
     * video_name KeywordFilter flags are dropped, e.g. three items with one flagged give two.
     */
    public final LinkedList<JSONObject> parseResults(String key) {
        LinkedList<JSONObject> resList = new LinkedList<>();

        try {
            VideoApiClient client = new VideoApiClient();
            // 数据在data字段
            JSONObject res = client.searchVideos(key);
            if (res != null) {
                JSONObject data = res.optJSONObject("data");

                JSONArray array = data.optJSONArray("list");
                if (array != null) {

                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject object = array.optJSONObject(i);
                        String videoName = object.optString("video_name");
                        if (!KeywordFilter.getInstance().isFiltered(videoName)) {
                            resList.add(object);
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resList;
    }

    @Override
    public void initView() {
        // Guards against repeated calls so the adapter and another divider decoration are not
        // created twice.
        if (this.swipeRefreshLayout != null) {
            return;
        }

        this.swipeRefreshLayout = rootView.findViewById(ViewIds.swipeRefreshLayout);
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        this.listView = rootView.findViewById(ViewIds.recyclerView);
        this.listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TjsAdapter(this.results);
        this.listView.setAdapter(adapter);

        // layout_empty is shown while results is empty.
        adapter.setEmptyView(LayoutIds.layout_empty, this.listView);

        // divider line
        float padding = DensityUtil.dpToPx(this.getActivity(), 8.0F);
        LinearItemDecoration.Builder builder = new LinearItemDecoration.Builder(this.getActivity());
        builder.setPadding(padding);
        builder.setHeight(1f);
        builder.setColor(0xffcccccc);
        builder.setShowLastLine(false);
        LinearItemDecoration itemDecoration = builder.build();
        this.listView.addItemDecoration(itemDecoration);

    }

    public void onAdapterAttached(TjsAdapter adapter) {
    }

    public final void search() {
        try {
            Observable.just(this.keyword)
                    .map((Function<String, LinkedList<JSONObject>>) keyword -> TjsSearchFrag.this.parseResults(keyword))
                    .compose(LifecycleUtil.bindLifecycle(this))
                    .doOnSubscribe(d -> {
                        // The spinner only appears for the first page; doFinally clears it on
                        // completion, error or disposal.
                        if (this.page == 1) {
                            this.swipeRefreshLayout.setRefreshing(true);
                        }

                    })
                    .doFinally(() -> {
                        this.swipeRefreshLayout.setRefreshing(false);
                    })
                    .subscribe(new TjsSearchResultCallback(this, null));
        } catch (Exception e) {
            // If building or subscribing the chain throws synchronously, the spinner is cleared
            // here instead.
            e.printStackTrace();
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
