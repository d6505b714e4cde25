/*
 * Shows a paged three-column grid of albums fetched through CinemaApi, with pull-to-refresh and
 * load-more. loadPage runs the fetch and JSON parsing on an IO thread and applies the rows on the
 * main thread. A load of page 1 replaces the list, while later pages are appended. page, the
 * shared items list held by the adapter, and the request handle carry state between loads.
 * initView must run before initListener and initData, because both use the adapter and the refresh
 * layout it creates.
 */
package com.cyrovia.xigua;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.mvp.BasePresenter;
import app.common.util.DensityUtil;
import app.xigua.CinemaApi;
import app.xigua.LayoutIds;
import app.xigua.ViewIds;

import com.pellarex.baselib.base.BaseFragment;
import com.pellarex.baselib.utils.GridItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XgFilmFragment extends BaseFragment {

    public int page = 1;
    public XgListAdapter adapter;
    /**
     * The adapter holds this same list, so clearing it here also clears what the adapter shows.
     */
    public List<JSONObject> items = new LinkedList<>();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean loading = false;
    /**
     * Holds the latest subscription; it is disposed only when a page-1 load starts.
     */
    private Disposable request;

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.xg_fragment_film;
    }

    @Override
    public void initData() {
        loadPage();
    }

    public final void loadPage() {
        // Captures page so that later changes to the field do not change how this response is
        // applied.
        final int requestPage = page;
        if (requestPage == 1) {
            // A refresh replaces any request still in flight.
            if (request != null) {
                request.dispose();
            }
            swipeRefreshLayout.setRefreshing(true);
        }
        // The emitter gathers every albumList entry from data into one list and emits it once.
        request = Observable.create((ObservableOnSubscribe<List<JSONObject>>) emitter -> {
            List<JSONObject> data = new LinkedList<>();
            try {
                CinemaApi iqiyiApi = new CinemaApi();
                String content = iqiyiApi.fetchAlbums(301L, requestPage, 18);
                JSONObject json = new JSONObject(content);
                json = json.optJSONObject("data");
                JSONArray albums = json.optJSONArray("albumList");
                // A missing data or albumList object makes these calls throw, which takes the
                // error path below.
                for (int i = 0; i < albums.length(); i++) {
                    JSONObject item = albums.getJSONObject(i);
                    data.add(item);
                }
                // A failed fetch or parse is passed on as an error, so the rows callback
                // does not run.
                emitter.onNext(data);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.tryOnError(e);
            }
            // Calling onComplete after tryOnError has no effect, because the stream has already
            // ended.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    swipeRefreshLayout.setRefreshing(false);
                    if (rows.size() > 0) {
                        // The list is cleared only when page 1 returns rows, so an empty refresh
                        // keeps the old items on screen.
                        if (requestPage == 1) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.addData(rows);
                    }
                    // An empty page ends load-more; otherwise the adapter is told this load is
                    // done so the next one can start.
                    if (rows.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    // On error, load-more is marked complete rather than ended, so scrolling can
                    // trigger it again.
                    adapter.loadMoreComplete();
                }, () -> {
                });
    }

    @Override
    public void initListener() {
        // A refresh restarts from page 1, and loadPage then disposes any earlier request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadPage();
        });
        // Each load-more request moves to the next page before fetching it.
        adapter.setOnLoadMoreListener(() -> {
            page += 1;
            loadPage();
        },recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            JSONObject item = (JSONObject) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), XgDetailActivity.class);
            // The detail screen receives the whole album JSON; because it has no album_type, it is
            // parsed as an album-list item there.
            intent.putExtra("json", item.toString());
            startActivity(intent);
        });
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(app.rr.data.ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
        // Cells get 4 dp of transparent spacing and margin, with no outer edge.
        int spacing = DensityUtil.dp2px(getActivity(), 4.0F);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getActivity());
        builder.color(android.R.color.transparent);
        builder.margin(spacing, spacing);
        builder.spacing(spacing);
        builder.includeEdge(false);
        builder.showDividers(true);
        GridItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);

        int columns = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new XgListAdapter(items);
        recyclerView.setAdapter(adapter);
    }
}
