/*
 * Shows cached parse results (video items) for one site as a paged list, with a site spinner,
 * search and delete actions. onCreate sets up the RecyclerView and then calls initData. initData
 * picks siteUrl, loads page 1 on an IO thread and binds a new adapter on the main thread, while a
 * second stream fills hostList and then builds the spinner. Load-more pages through the shared
 * page counter in steps of 100, and search replaces the list and turns load-more off. Tapping an
 * item routes its URL by scheme to the built-in player or to an external app.
 */
package com.cyrovia.md5.app.parse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.Prefs;
import app.parse.VideoParseHelper;
import app.parse.ParseResultAdapter;
import app.parse.SearchQueryListener;
import app.parse.SourceSelectListener;
import app.parse.model.VideoItem;
import app.db.ParseListDao;
import app.db.ParseRsDao;
import app.common.util.ToastUtil;
import app.common.util.UrlUtil;
import app.common.util.ConfigKeys;
import app.main.share.FileShareUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.base.ToolbarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ParseRsActivity extends ToolbarActivity {
    public RecyclerView recyclerView;
    /**
     * Last page requested, counted from 1; initData resets it and load-more increments it before
     * each query.
     */
    public int page = 1;
    /**
     * Replaced by every bindAdapter call; search and load-more act on whichever instance is
     * current.
     */
    public BaseQuickAdapter<VideoItem, BaseViewHolder> adapter;
    public final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public SearchView searchView;
    /**
     * Site whose results are shown and whose data the clear action deletes; stays empty if no site
     * can be found.
     */
    public String siteUrl;
    /**
     * Written on an IO thread in initData and read on the main thread by setupSiteSpinner, which
     * runs only after that write.
     */
    public List<String> hostList = new ArrayList<>();

    public final void setupSiteSpinner() {
        if (hostList != null) {
            Spinner spinner = findViewById(R.id.spinner);
            final List<String> hostList2 = new ArrayList<>();
            for (String host : hostList) {
                hostList2.add(host.replaceAll("https?://", "").replaceAll("www.", "").replaceAll("/$", ""));
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, android.R.id.text1, hostList2);
            spinner.setAdapter(arrayAdapter);
            arrayAdapter.setDropDownViewResource(R.layout.item_dropdown_spinner);
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            spinner.setSelection(preferences.getInt("pos", 0));
            spinner.setOnItemSelectedListener(new SourceSelectListener(this, arrayAdapter));
        }
    }

    /**
     * Reads one page of up to 100 results for siteUrl on the calling thread. When the page has
     * more than 6 items, each non-empty affix from findTitleAffixes is removed from every title in
     * the page and passed to removeTitleKeyword.
     */
    public final List<VideoItem> loadVideos(int pg) {
        List<VideoItem> videoItemList = new ParseRsDao().getPageResults(siteUrl, pg, 100);
        if (videoItemList.size() > 6) {
            for (String keyword : new VideoParseHelper().findTitleAffixes(videoItemList)) {
                if (!TextUtils.isEmpty(keyword)) {
                    for (VideoItem videoItem : videoItemList) {
                        videoItem.setTitle(videoItem.getTitle().replace(keyword, ""));
                    }
                    new ParseRsDao().removeTitleKeyword(keyword);
                }
            }
        }
        return videoItemList;
    }

    /**
     * Looks up the site from the stored last parse URL rather than from siteUrl, and runs the
     * query on an IO thread.
     */
    public final void search(final String text) {
        Observable.create((ObservableOnSubscribe<List<VideoItem>>) emitter -> {
            String lastUrl = (String) Prefs.getValue("last_parse_url", "");
            String parseUrl = UrlUtil.getSiteUrl(lastUrl);
            emitter.onNext(new ParseRsDao().searchResults(parseUrl, text));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(data -> {
            adapter.setNewData(data);
            if (data.size() == 0) {
                ToastUtil.showShortToast("搜索结果为空");
            }
            // Search results are not paged, so load-more stays off until bindAdapter builds a
            // fresh adapter.
            adapter.setEnableLoadMore(false);
        });
    }

    public final void initData() {
        String defaultUrl;
        // Only fills siteUrl when it is empty, so a site already chosen survives repeated calls.
        if (TextUtils.isEmpty(siteUrl)) {
            defaultUrl = UrlUtil.getSiteUrl((String) Prefs.getValue("last_parse_url", ""));
            siteUrl = defaultUrl;
        }
        page = 1;
        //加载视频列表
        Observable.create((ObservableOnSubscribe<List<VideoItem>>) emitter -> {
            // Fallback when no last URL is stored: the first stored host becomes the site. With no
            // hosts, siteUrl stays empty and is still queried.
            if (TextUtils.isEmpty(siteUrl)) {
                List<String> host = new ParseRsDao().getHost();
                if (host.size() > 0) {
                    siteUrl = host.get(0);
                }
            }
            // Reads page after the reset above, so this is always page 1.
            emitter.onNext(loadVideos(page));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(videoItemList -> bindAdapter(videoItemList));

        //加载头部标签
        Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            // Runs independently of the list stream, so the spinner and the list may appear in
            // either order.
            List<String> host = new ParseRsDao().getHost();
            // Clearing first keeps repeated initData calls from duplicating hosts.
            hostList.clear();
            hostList.addAll(host);
            emitter.onNext(host);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(videoItemList -> {
            setupSiteSpinner();
        });
    }

    public final void bindAdapter(List<VideoItem> videoItemList) {
        // Every call builds a new adapter, so the listeners below must be attached again each
        // time.
        adapter = new ParseResultAdapter(this, android.R.layout.simple_list_item_1, videoItemList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String playUrl = this.adapter.getItem(position).getVideoUrl();
            if (playUrl.matches("(?i)https?:((?![<'\"])\\S)+\\.((?i)mp4|m3u8)((?![<'\"])\\S)*")) {
                FileShareUtil.playVideo(APP.context, "" + this.adapter.getItem(position).getTitle(), playUrl);
            } else if (playUrl.matches("(?i)xfplay:.+")) {
                try {
                    Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                    mediaIntent.setData(Uri.parse(playUrl));
                    startActivity(mediaIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                    ToastUtil.showLongToast("请安装影音先锋");
                    Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                    mediaIntent.setData(Uri.parse(ConfigKeys.PLAYER_DOWNLOAD_URL));
                    startActivity(mediaIntent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (playUrl.matches("(?i)(thunder|magnet):.+")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(playUrl));
                    startActivity(i);
                } catch (ActivityNotFoundException notFoundException) {
                    notFoundException.printStackTrace();
                    ToastUtil.showLongToast("请安装迅雷");
                    Uri uri = Uri.parse("market://details?id=com.xunlei.downloadprovider");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        // page is incremented before the query, so the first load-more asks for page 2. A full
        // page of 100 keeps loading enabled, and a shorter or empty page ends it.
        adapter.setOnLoadMoreListener(() -> {
            List<VideoItem> loadVideos = loadVideos(++page);
            if (loadVideos != null && loadVideos.size() > 0) {
                adapter.addData(loadVideos);
                if (loadVideos.size() == 100) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            } else {
                adapter.loadMoreEnd();
            }
        }, recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse_rs);
        setupToolbar();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(divider);
        // Called last because bindAdapter needs recyclerView to be set.
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_parse_rs, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("名称/主演/导演");
        searchView.setIconified(true);
        // 监听SearchView里内容改变的事件
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clear:
                // Deletes this site's results and list entries, then closes the screen.
                new ParseRsDao().deleteByLink(siteUrl);
                new ParseListDao().deleteByHost(siteUrl);
                finish();
                break;
            case R.id.action_clear_all:
                // Clears both tables for every site.
                new ParseRsDao().clearAll();
                new ParseListDao().clearAll();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
