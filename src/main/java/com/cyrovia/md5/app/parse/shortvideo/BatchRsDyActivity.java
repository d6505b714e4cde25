/*
 * Shows the pages of a feed in a two-column grid with pull-to-refresh. initData opens
 * ParseDyFragment with the "url" extra. A Payload then reaches showPage on the main thread, and
 * its text is used as the feed URL. loadFeed fetches every page in one Observable loop through
 * nextPage, which fills a list and records the next max_cursor, and it rewrites max_cursor in the
 * URL before each further request. Each page list goes to BatchRsDyLoadCallback, which can reach
 * data, adapter and refreshLayout through the static getters.
 */
package com.cyrovia.md5.app.parse.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.parse.model.Payload;
import app.parse.handler.BatchRsAdapter;
import app.parse.handler.BatchRsDownloadListener;
import app.parse.handler.BatchRsDyLoadCallback;
import app.common.util.HttpUtils;
import app.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class BatchRsDyActivity extends BaseMvpActivity {
    /**
     * Shown as refreshing at the start of every loadFeed, and the callback can get it through
     * getRefreshLayout.
     */
    public SwipeRefreshLayout refreshLayout;
    public List<JSONObject> data = new ArrayList<>();
    /**
     * The "url" extra, passed on to ParseDyFragment in initData.
     */
    public String videoUrl;
    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    public RecyclerView recyclerView;

    //下一页游标
    public long maxCursor;

    /**
     * 下一页请求url
     */
    public String cursorUrl;

    // First feed URL from the Payload, reused by pull-to-refresh.
    private String feedUrl;

    /**
     * Incremented once per page for which nextPage reported more. It is not reset, not even on
     * refresh.
     */
    public int page = 1;

    public static List<JSONObject> getData(BatchRsDyActivity activity) {
        return activity.data;
    }

    public static BaseQuickAdapter<JSONObject, BaseViewHolder> getAdapter(BatchRsDyActivity activity) {
        return activity.adapter;
    }

    public static SwipeRefreshLayout getRefreshLayout(BatchRsDyActivity activity) {
        return activity.refreshLayout;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void parseIntent(Intent intent) {
        try {
            videoUrl = intent.getStringExtra("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The dialog tagged "parse_video" receives the URL in its arguments, and the grid stays
        // empty until a Payload arrives.
        ParseDyFragment parseDyFragment = new ParseDyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", videoUrl);
        parseDyFragment.setArguments(bundle);
        parseDyFragment.show(getSupportFragmentManager(), "parse_video");
    }

    @Override
    public void initListener() {
        // A tap opens CustomFragmentDialog with the item's playAddr as the only "list" entry, its
        // desc as title, and isAudio false.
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
        setTitle("解析");

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull-to-refresh restarts from the first feed URL rather than from the last cursorUrl.
        refreshLayout.setOnRefreshListener(() -> {
            // feedUrl is null until showPage has received a non-empty Payload.
            loadFeed(feedUrl);
        });

        recyclerView = findViewById(R.id.recyclerView);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new BatchRsAdapter(this, R.layout.item_parse_batch, data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_rs_dy;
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
                new AlertDialog.Builder(this).setMessage("要下载全部" + adapter.getItemCount() + "个作品吗？").setPositiveButton("下载", new BatchRsDownloadListener(this, data)).setNegativeButton("取消", null).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //显示分页解析结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPage(Payload payload) {
        // Null or empty text shows "解析失败" and loads nothing. Otherwise the URL is kept in feedUrl
        // for later refreshes.
        if (TextUtils.isEmpty(payload.text)) {
            ToastUtil.showLongToast("解析失败");
        } else {
            feedUrl = payload.text;
            loadFeed(payload.text);
        }
    }

    /**
     * 加载分页
     */
    public final void loadFeed(String cursorUrl0) {
        // The lambda reads and rewrites the cursorUrl field rather than the parameter, so
        // afterwards the field holds the URL of the last page requested.
        this.cursorUrl = cursorUrl0;
        refreshLayout.setRefreshing(true);
        // Example: for a URL containing max_cursor=0, a first response with has_more true and
        // max_cursor 1650 emits its items, and the next request uses max_cursor=1650. A response
        // with has_more false ends the loop.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            ArrayList<JSONObject> list = new ArrayList<>();
            while (nextPage(list, cursorUrl)) {
                emitter.onNext(list);
                page++;

                // A new list is made for each page, since the emitted one now belongs to the
                // subscriber and must not be refilled.
                list = new ArrayList<>();
                cursorUrl = cursorUrl.replaceFirst("max_cursor=\\d+", "max_cursor=" + maxCursor);
            }
            // After the loop, list holds the last page or whatever was parsed before nextPage
            // failed, and an empty list is not emitted. The subscription is bound to the
            // activity's lifecycle.
            if (!list.isEmpty()) {
                emitter.onNext(list);
            }
            emitter.onComplete();
        }).compose(LifecycleUtil.bindToLifecycle(this)).subscribe(new BatchRsDyLoadCallback(this, null));
    }

    /**
     * 进行分页请求
     *
     * @return 是否还有下一页
     */
    public boolean nextPage(List<JSONObject> list, String url) {
        // Returns has_more from the response, false when it is absent, and any exception also
        // returns false, so a failed request ends loadFeed's loop. maxCursor becomes the
        // response's max_cursor, or 0 when it is missing.
        try {
            String response = HttpUtils.get(url, true);
            JSONObject jsonObject = new JSONObject(response);
            maxCursor = jsonObject.optLong("max_cursor");
            // A missing aweme_list makes the loop below throw, which returns false with nothing
            // added.
            JSONArray aweme_list = jsonObject.optJSONArray("aweme_list");
            for (int i = 0; i < aweme_list.length(); i++) {
                JSONObject jsonObject1 = aweme_list.getJSONObject(i);
                // A missing "video" object gives null here, so the next line throws.
                JSONObject video = jsonObject1.optJSONObject("video");

                // A missing cover or play_addr, or an empty url_list, throws. Items already added
                // stay in the list, and loadFeed emits them after its loop ends.
                String cover = video.getJSONObject("cover").getJSONArray("url_list").getString(0);
                String playAddr = video.getJSONObject("play_addr").getJSONArray("url_list").getString(0);

                // The first cover and play URLs are stored under the top-level keys "cover" and
                // "playAddr"; the click handler reads "playAddr".
                jsonObject1.put("cover", cover);
                jsonObject1.put("playAddr", playAddr);
                list.add(jsonObject1);
            }
            //是否还有下一页
            return jsonObject.optBoolean("has_more");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

}
