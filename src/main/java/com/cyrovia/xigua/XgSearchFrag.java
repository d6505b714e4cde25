/*
 * Base fragment that searches a keyword through the site's search API and shows the free
 * long-video results in a three-column grid. A tap on an item opens XgDetailActivity. Subclasses
 * give the first keyword through getSearchKey, and later keywords arrive as KeyHolder events on
 * the main thread. search resets the list and calls searchVideos, which hands the filtered results
 * to SearchResultCallback. initView builds the views and adapter only once, and initListener needs
 * them.
 */
package com.cyrovia.xigua;

import app.common.util.ConfigKeys;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.util2.ClientProvider;
import app.common.util.DensityUtil;
import app.util2.HttpClient;
import app.iqiyi.crypto.KeyHolder;
import app.xigua.LayoutIds;
import app.xigua.SearchResultCallback;
import app.xigua.ViewIds;

import com.pellarex.baselib.base.BaseFragment;
import com.pellarex.baselib.utils.GridItemDecoration;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.Headers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XgSearchFrag extends BaseFragment {
    public String keyword;
    public int page = 1;
    public XgSearchAdapter adapter;
    public List<JSONObject> items = new LinkedList<>();
    public RecyclerView listView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Static accessors for the adapter and list view; both stay null until initView runs.
     */
    public static XgSearchAdapter getAdapter(XgSearchFrag frag) {
        return frag.adapter;
    }

    public static RecyclerView getListView(XgSearchFrag frag) {
        return frag.listView;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * A null or empty key skips the first search, and the list stays empty until a KeyHolder event
     * arrives.
     */
    public abstract String getSearchKey();
    @Override
    public int getLayoutId() {
        return LayoutIds.layout_list;
    }

    @Override
    public void initData() {
        String searchKey = getSearchKey();
        if(!TextUtils.isEmpty(searchKey)){
            search(new KeyHolder(searchKey));
        }
    }

    public final void searchVideos(String key) {

        try {

            Observable.just(key).map((Function<String, List<JSONObject>>) key1 -> {

                List<JSONObject> result = new ArrayList<>();
                // The keyword is URL-encoded as UTF-8 for both the request path and the Referer,
                // so a space becomes "+".
                String encodeTag = URLEncoder.encode(key1, "utf-8");

                String searchUrl = ConfigKeys.XIGUA + "/api/searchv2/complex/" + encodeTag + "/0?debug_model=false";
                Headers.Builder headers = new Headers.Builder();

                // The request is sent with a Referer pointing at the matching search page and the
                // client's shared User-Agent.
                headers.set("Referer", "https://www.ixigua.com/search/" + encodeTag + "/?logTag=594535e3690f17a88cdb&typeIndex=1&tab_name=search");
                headers.set("User-Agent", ClientProvider.USER_AGENT);


                String content = HttpClient.get(searchUrl, true, headers.build());

                JSONObject body = new JSONObject(content);
                body = body.optJSONObject("data");
                JSONArray dataList = body.optJSONArray("data");
                // Only the first block of data.data is looked at, and only when its type is
                // "lvideo"; in every other case the result is empty.
                if (dataList.length() > 0) {
                    JSONObject albumWrapper = dataList.getJSONObject(0);
                    if (albumWrapper.getString("type").equals("lvideo")) {

                        JSONObject data = albumWrapper.optJSONObject("data");
                        // display may be a single object or an array; both go through addFreeItem,
                        // and any other type adds nothing.
                        Object display = data.opt("display");

                        if (display instanceof JSONArray) {
                            JSONArray displayArray = (JSONArray) display;
                            for (int i = 0; i < displayArray.length(); i++) {
                                addFreeItem(result, displayArray.getJSONObject(i));
                            }
                        } else if (display instanceof JSONObject) {
                            JSONObject displayObj = (JSONObject) display;
                            addFreeItem(result, displayObj);
                        }

                    }

                }
                return result;
            }).compose(LifecycleUtil.bindLifecycle(this))
                    .doOnSubscribe(disposable -> swipeRefreshLayout.setRefreshing(true))
                    .doFinally(() -> {
                        swipeRefreshLayout.setRefreshing(false);
                    })
                    .subscribe(new SearchResultCallback(this, null));

        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    public final void addFreeItem(List<JSONObject> result, JSONObject displayObj) throws JSONException {
        // Keeps an entry only when its first album_content item has the subscript name "免费". If
        // album_content is missing, this throws and fails the whole search.
        boolean isFree = displayObj.optJSONArray("album_content").getJSONObject(0).optString("album_subscript_name").equals("免费");
        if (isFree) {
            result.add(displayObj);
        }
    }

    @Override
    public void initListener() {
        // A refresh clears the grid and searches the current keyword again; page is reset but not
        // used by the request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            searchVideos(keyword);
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            JSONObject player = (JSONObject) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), XgDetailActivity.class);
            // The detail screen receives the search entry's JSON, which is expected to carry
            // album_type.
            intent.putExtra("json", player.toString());
            startActivity(intent);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(KeyHolder key){
        // 前后相同的话 不请求更新
        if(keyword != null && keyword.equals(key.getKey()) && items.size() > 0){
            return;
        }
        keyword = key.getKey();
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        searchVideos(keyword);
    }

    @Override
    public void initView() {
        // Returning early keeps the first adapter and keeps a second decoration from being added.
        if(swipeRefreshLayout != null){
            // 不再次进行初始化
            return;
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        listView = rootView.findViewById(ViewIds.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        listView.setLayoutManager(layoutManager);
        setupDecoration(listView);
        adapter = new XgSearchAdapter(items);
        listView.setAdapter(adapter);
        adapter.bindToRecyclerView(listView);
    }

    /**
     * Adds 4 dp of transparent spacing between cells, without outer edges, matching the album
     * grid.
     */
    public void setupDecoration(RecyclerView recyclerView) {
        int spacing = DensityUtil.dp2px(getActivity(), 4.0F);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getActivity());
        builder.color(android.R.color.transparent);
        builder.margin(spacing, spacing);
        builder.spacing(spacing);
        builder.includeEdge(false);
        builder.showDividers(true);
        recyclerView.addItemDecoration(builder.build());
    }
}
