/*
 * Fragment that lists iQiyi search results. A KeyHolder event delivered on the main thread sets
 * the keyword, resets the results and calls search. search builds the URL and runs parseResults
 * inside an Rx chain bound to the fragment lifecycle, and hands the list to QiYiSearchCallback,
 * which reaches this fragment's results, adapter and refresh layout through the static accessors.
 * Tapping a row turns its albumDocInfo into a BajieBean plus an episode list and opens the detail
 * screen. initView must run before initListener and before any search, because both use the
 * adapter and the refresh layout it creates.
 */
package com.cyrovia.video.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.resource.LayoutIds;
import app.video.resource.ViewIds;
import app.ui.callback2.QiYiSearchCallback;
import app.video.parse2.ApiConfig;
import app.iqiyi.crypto.KeyHolder;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.ui.base.util.DisplayUtil;
import app.util2.HttpClient;

import io.reactivex.Observable;

import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.util.LinearItemDecoration;
import com.cyrovia.video.adapter.QySearchAdapter;
import com.cyrovia.video.model.entity.BajieBean;
import com.cyrovia.video.model.entity.DetailSerieEntity;

import org.greenrobot.eventbus.Subscribe;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class QiYiSearchFrag extends BaseFragment {
    public RecyclerView listView;
    public QySearchAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public int page = 1;
    public String keyword;
    /**
     * The adapter is built on this same list, so clearing it and then calling notifyDataSetChanged
     * empties the screen.
     */
    public List<JSONObject> results = new LinkedList<>();

    // Static accessors for QiYiSearchCallback
    public static List<JSONObject> getResults(QiYiSearchFrag frag) {
        return frag.results;
    }

    public static QySearchAdapter getAdapter(QiYiSearchFrag frag) {
        return frag.adapter;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(QiYiSearchFrag frag) {
        return frag.swipeRefreshLayout;
    }

    /**
     * Despite its parameter name, this method receives the full request URL. It fetches and parses
     * the response and keeps only docinfos entries whose albumDocInfo has videoDocType 1 and a
     * matching channel. Any failure, such as a network error, bad JSON or a missing docinfos
     * array, is printed, and the method returns whatever was collected so far, possibly an empty
     * list.
     */
    public final LinkedList<JSONObject> parseResults(String keyword) {
        LinkedList<JSONObject> recommendEntities = new LinkedList<>();
        try {

            String newUrl = keyword;
            String response = HttpClient.get(newUrl, true);
            JSONObject jsonObject = new JSONObject(response);
            JSONArray docInfos = jsonObject.optJSONArray("docinfos");
            for (int i = 0; i < docInfos.length(); i++) {
                JSONObject entity = docInfos.getJSONObject(i);
                JSONObject albumDocInfo = entity.optJSONObject("albumDocInfo");
                if (albumDocInfo != null) {
                    int channelId = albumDocInfo.optInt("videoDocType");
                    String channel = albumDocInfo.optString("channel");
                    // The pattern must match the whole channel: one of the listed categories, a
                    // comma, then at least one more character. "电视剧,古装" with videoDocType 1
                    // passes, but "电影" alone or "音乐,流行" do not.
                    if (channel.matches("(电影|电视剧|综艺|动漫|网络电影|少儿|儿童|纪录片),.+") && channelId == 1) {
                        recommendEntities.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommendEntities;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_list;
    }

    @Override
    public void initListener() {
        // Pull-to-refresh goes back to page 1 and clears both the list and the view before
        // searching again with the current keyword.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            results.clear();
            adapter.notifyDataSetChanged();
            search();
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            JSONObject jsonObject = adapter.getItem(position);
            JSONObject info = jsonObject.optJSONObject("albumDocInfo");
            String mId = info.optString("albumId");
            String mqiyiId = info.optString("qipu_id");
            // The id is albumId unless qipu_id is non-empty and different, in which case qipu_id
            // wins. For example, albumId "100" with qipu_id "200" gives "200", and an empty
            // qipu_id gives "100".
            String id = TextUtils.isEmpty(mqiyiId) || TextUtils.equals(mId, mqiyiId) ? mId : mqiyiId;
            String channel = info.optString("channel");
            String title = QySearchAdapter.getTitle(jsonObject);
            Intent intent = new Intent("com.cyrovia.video.iqiyi.detail");
            intent.setPackage(getActivity().getPackageName());
            BajieBean entity = new BajieBean();
            // Takes the second comma-separated part of the channel, so "电视剧,古装" gives "古装".
            String vodcid = channel.split(",")[1];
            entity.setVod_server(info.optString("siteId"));
            entity.setVod_cid(vodcid);
            entity.setVod_id(id);
            entity.setVod_name(title);
            entity.setVod_url(info.optString("albumLink"));
            entity.setVod_pic(info.optString("albumVImage"));
            entity.setVod_actor(info.optString("star"));
            entity.setVod_continu(info.optString("score"));//评分
            entity.setVod_type(info.optString("region"));
            entity.setVod_director(info.optString("director"));
            final String desc = info.optString("description");
            entity.setVod_content(desc);
            entity.setVod_total(info.optInt("itemTotalNumber"));

            JSONArray videoinfos = info.optJSONArray("videoinfos");
            if (videoinfos != null) {
                ArrayList<DetailSerieEntity> serieEntities = new ArrayList<>();
                for (int index = 0; index < videoinfos.length(); index++) {
                    JSONObject entity2 = videoinfos.optJSONObject(index);
                    String title3 = entity2.optString("itemTitle");
                    if (title3 != null) {
                        // The title is matched literally here. This strips the show title plus an
                        // optional underscore from the episode title.
                        title3 = title3.replaceFirst(Pattern.quote(String.valueOf(title)) + '_' + '?', "");
                    }
                    //电视剧、动漫过滤一下
                    if (channel != null && !channel.contains("综艺")) {
                        // For every channel without "综艺", the episode label becomes itemNumber and
                        // the stripped title is discarded. Only variety channels keep the title
                        // text.
                        title3 = entity2.optString("itemNumber");
                    }
                    DetailSerieEntity indexEntity = new DetailSerieEntity(title3, entity2.optString("itemLink"), entity2.optString("itemHImage"));
                    indexEntity.setTag(entity2.optString("year"));
                    serieEntities.add(indexEntity);
                }
                // The episode list is attached only when videoinfos exists, so the receiving
                // screen can get the entity without this extra.
                intent.putExtra("videoinfos", serieEntities);
            }
            intent.putExtra("entity", entity);
            startActivity(intent);
        });
    }

    @Override
    public void initView() {
        // A second call returns early, which keeps the existing adapter and avoids adding another
        // divider decoration.
        if (swipeRefreshLayout != null) {
            return;
        }
        swipeRefreshLayout = rootView.findViewById(ViewIds.swipeRefreshLayout);
        // 下拉刷新动画的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        listView = rootView.findViewById(ViewIds.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QySearchAdapter(results);
        listView.setAdapter(adapter);
        adapter.setEmptyView(LayoutIds.layout_empty, listView);
        // Dividers get 8dp of padding converted to pixels, use light gray, and are not drawn after
        // the last row.
        float normalMarginSize = DisplayUtil.dp2px(getActivity(), 8.0F);
        LinearItemDecoration.Builder builder = new LinearItemDecoration.Builder(getActivity());
        builder.setPadding(normalMarginSize);
        builder.setHeight(1.0F);
        builder.setColor(Color.LTGRAY);
        builder.setShowLastLine(false);
        LinearItemDecoration dividerItem = builder.build();
        listView.addItemDecoration(dividerItem);
    }

    public final void search() {
        try {
            // The keyword is URL-encoded as UTF-8 into the search URL. A null keyword makes encode
            // throw, and the catch below then stops the spinner.
            Observable.just(String.format(ApiConfig.IQIYI_SEARCH_URL, URLEncoder.encode(keyword, "utf-8")))
                    .map(s -> {
                        return parseResults(s);
                    })
                    .compose(LifecycleUtil.bindLifecycle(this))
                    .doOnSubscribe(disposable -> {
                        // The refresh spinner appears only for a first-page search.
                        if (page == 1)
                            swipeRefreshLayout.setRefreshing(true);
                    })
                    .doFinally(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(new QiYiSearchCallback(this, null));
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(KeyHolder holder) {
        this.keyword = holder.getKey();
        page = 1;
        results.clear();
        adapter.notifyDataSetChanged();
        search();
    }

    /**
     * An empty hook that is not called anywhere in the code shown.
     */
    public void onAdapterReady(QySearchAdapter adapter) {
    }
}
