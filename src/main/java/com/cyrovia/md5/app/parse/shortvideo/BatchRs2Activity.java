/*
 * Shows the videos found at one URL in a two-column staggered grid, loading them in batches from
 * AnalyseApi.batchAnalyse. initData loads the first batch, the adapter's load-more listener loads
 * each next one, and the "load all" menu item keeps fetching until the server runs out. Each
 * request sends url with pagingCursor, stores the response's "paging" value as the next cursor,
 * and hands the parsed videoList batch to a callback built with this activity. That callback can
 * reach page, data and adapter through the static getters.
 */
package com.cyrovia.md5.app.parse.shortvideo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.parse.handler.AnalyseApi;
import app.parse.handler.BatchRsAdapter;
import app.parse.handler.BatchRs2LoadMoreCallback;
import app.parse.handler.BatchRs2RefreshCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;
import com.cyrovia.md5.app.parse.down.DownloadService;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchRs2Activity extends BaseMvpActivity {
    /**
     * Backing list for the grid. Its items are JSON objects whose "playAddr" and "desc" fields are
     * read by the click handler and the download action.
     */
    public List<JSONObject> data = new ArrayList<>();
    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    /**
     * Value of the "url" extra, null when the extra is absent, and sent unchanged with every
     * batchAnalyse request.
     */
    public String url;

    /**
     * Starts at 1, and both loaders raise it before asking for a further batch. The server picks
     * the batch from pagingCursor, which starts empty and is overwritten by each response.
     */
    public int page = 1;
    /**
     * 下一页参数
     */
    public String pagingCursor = "";

    public static int getPage(BatchRs2Activity activity) {
        return activity.page;
    }

    public static List<JSONObject> getData(BatchRs2Activity activity) {
        return activity.data;
    }

    public static BaseQuickAdapter<JSONObject, BaseViewHolder> getAdapter(BatchRs2Activity activity) {
        return activity.adapter;
    }

    @Override
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
    }

    @Override
    public void initData() {
        // Resetting page to 1 makes loadPage tell its callback that this is the first load.
        page = 1;
        loadPage();
    }

    @Override
    public void initListener() {
        // initListener dereferences adapter and recyclerView, so initView must have run first. A
        // tap opens CustomFragmentDialog with a one-entry "list" holding the item's playAddr, its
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
        adapter.setOnLoadMoreListener(() -> {
            // page is raised before loadPage, so the callback receives false for page == 1; the
            // batch itself is chosen by the current pagingCursor.
            page++;
            loadPage();
        }, recyclerView);
    }

    @Override
    public void initView() {
        initToolbar();
        setTitle("解析结果");

        recyclerView = findViewById(R.id.recyclerView);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter is given this same data list, so items added to it through getData appear
        // once the adapter is notified.
        adapter = new BatchRsAdapter(this, R.layout.item_parse_batch, data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_rs;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_parse_batch_rs2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_downall:
                // The prompt counts adapter.getItemCount(). On confirm, each item's playAddr (an
                // empty string where the key is missing) is collected into the static
                // DownloadService.urls before the service is started.
                new AlertDialog.Builder(BatchRs2Activity.this).setMessage("要下载全部" + adapter.getItemCount() + "个作品吗？").setPositiveButton("下载", (d, w) -> {
                    ArrayList<String> list = new ArrayList<>();
                    for (JSONObject item0 : data) {
                        list.add(item0.optString("playAddr"));
                    }
                    DownloadService.urls = list;
                    Intent intent = new Intent(BatchRs2Activity.this, DownloadService.class);
                    // From Android O on, the service is started with startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }).setNegativeButton("取消", null).show();
                // The download case consumes the event here, while "load all" falls through to the
                // final super call.
                return true;
            case R.id.action_loadall:
                loadAllPages();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载全部page
     */
    public final void loadAllPages() {
        // Emits one list per non-empty batch, and any exception, such as a response without a
        // "data" object, ends the stream through onError. The subscription ends at the activity's
        // DESTROY event. Example: starting from page 1, batches of 12 and 5 with non-empty
        // cursors, then an empty videoList, give page 4, two emissions, then onComplete.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                while (true) {
                    page++;
                    // The first request reuses the cursor left by the last loadPage, so loading
                    // all continues after the items already shown.
                    String rs = new AnalyseApi().batchAnalyse(url, pagingCursor);
                    JSONObject jsonObject = new JSONObject(rs);
                    JSONObject data0 = jsonObject.optJSONObject("data");
                    // optString yields "" when "paging" is missing, which ends the loop right
                    // after this batch is emitted.
                    pagingCursor = data0.optString("paging");
                    JSONArray videoList = data0.optJSONArray("videoList");
                    // The loop stops on a missing or empty videoList before emitting, and on an
                    // empty cursor after that batch is emitted.
                    if (videoList == null || videoList.length() == 0) {
                        break;
                    }
                    List<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < videoList.length(); i++) {
                        list.add(videoList.optJSONObject(i));
                    }
                    emitter.onNext(list);
                    if (page != 1 && TextUtils.isEmpty(pagingCursor)) {
                        break;
                    }
                }
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        }).compose(LifecycleUtil.bindUntilEvent(BatchRs2Activity.this, ActivityEvent.DESTROY)).subscribe(new BatchRs2LoadMoreCallback(BatchRs2Activity.this, BatchRs2Activity.this, false));
    }

    /**
     * 加载一页
     */
    public final void loadPage() {
        // Fetches one batch with the current cursor and emits it as a single list, even when that
        // list is empty. Unlike loadAllPages, a missing videoList throws here and reaches the
        // callback through onError. The page == 1 flag is evaluated when loadPage is called.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                String rs = new AnalyseApi().batchAnalyse(url, pagingCursor);
                JSONObject jsonObject = new JSONObject(rs);
                JSONObject data0 = jsonObject.optJSONObject("data");
                pagingCursor = data0.optString("paging");
                JSONArray videoList = data0.optJSONArray("videoList");
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < videoList.length(); i++) {
                    list.add(videoList.optJSONObject(i));
                }
                emitter.onNext(list);
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        }).compose(LifecycleUtil.bindUntilEvent(BatchRs2Activity.this, ActivityEvent.DESTROY)).subscribe(new BatchRs2RefreshCallback(BatchRs2Activity.this, BatchRs2Activity.this, page == 1));
    }

}
