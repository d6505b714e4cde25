/*
 * Shows search results scraped from web pages in a three-column grid. initData fetches the page
 * named by the "plugUrl" argument and passes the text of its highlight block to
 * SearchSuccessCallback. A KeyHolder event then sets searchKey, clears items and calls
 * loadResults. loadResults builds a URL from config, runs parseResults inside an Rx chain and
 * hands the list to SearchResultCallback. config must be set, through setConfig or otherwise,
 * before any search or refresh, and items is the list the adapter was built with.
 */
package com.cyrovia.md5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.lib.ui.helper.KeywordFilter;
import app.common.util.DensityUtil;
import app.ui.callback.SpanSizeProvider;
import app.ui.callback.SearchSuccessCallback;
import app.ui.callback.SearchResultCallback;
import app.common.util.HttpUtils;

import io.reactivex.Observable;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.pellarex.baselib.utils.GridItemDecoration;
import com.cyrovia.md5.app.video.CommonDetailActivity;
import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.SearchActivity;
import com.cyrovia.md5.app.video.adapter.ResListAdapter;

import parser.DocumentParser;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import parse.xpath.util.XpathHelper;

import app.iqiyi.crypto.KeyHolder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

public class SearchFrag2 extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView listView;
    public ResListAdapter adapter;
    public String searchKey;
    public int page = 1;
    /**
     * Passed to ResListAdapter in initView and cleared before each new search.
     */
    public List<ListEntity> items = new LinkedList<>();
    /**
     * Holds the keys read here: search_format, root, isPost, and search_rule with its title, link
     * and img XPath rules. It is also sent as JSON text to the detail screen.
     */
    public JSONObject config;

    /**
     * Stores the plugin page URL in the arguments bundle, where initData reads it back under the
     * same "plugUrl" key.
     */
    public static SearchFrag2 newInstance(String plugUrl) {
        Bundle args = new Bundle();
        args.putString("plugUrl", plugUrl);
        SearchFrag2 fragment = new SearchFrag2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the search URL and starts the load. search_format is a format string with one
     * placeholder for the URL-encoded key. For example, format "/s/%s" and key "a b" give
     * "/s/a+b", which is then prefixed with config's "root" because it does not start with "http".
     * A missing config key, a null config or a null key throws here and is caught, and the catch
     * only turns the spinner off.
     */
    public final void loadResults(String searchKey) {
        try {
            String search_format = config.getString("search_format");
            // An empty format skips the load and leaves the refresh indicator untouched.
            if (TextUtils.isEmpty(search_format)) {
                return;
            }
            String tmp = URLEncoder.encode(searchKey, "utf-8");
            String url = String.format(search_format, tmp);
            if (!search_format.startsWith("http")) {
                String actionUrl = config.getString("root");
                url = actionUrl + url;
            }
            // The spinner turns on when the chain is subscribed and off after it completes or
            // errors. The lifecycle binding ties the work to this fragment.
            Observable.just(url).map(url1 -> parseResults(url1, config.optBoolean("isPost")))
                    .compose(LifecycleUtil.bindLifecycle(this))
                    .doOnSubscribe(disposable -> swipeRefreshLayout.setRefreshing(true))
                    .doAfterTerminate(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(new SearchResultCallback(this, this));
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches one results page and pairs the three XPath result lists by index. links drives the
     * loop, so there is a candidate for every link. A missing title or image at the same index
     * becomes "", and an entry whose title KeywordFilter rejects is dropped. Any failure is logged
     * and the entries built so far are returned, so callers get a possibly empty list rather than
     * an exception.
     */
    public final List<ListEntity> parseResults(String url, boolean isPost) {
        List<ListEntity> list = new LinkedList<>();
        try {
            // When isPost is true, HttpUtils.getWithQueryString is used; otherwise HttpUtils.get
            // is called with true.
            String html = isPost ? HttpUtils.getWithQueryString(url) : HttpUtils.get(url, true);
            // Parsing with root as the base URI lets relative links and image paths resolve
            // against the source site.
            Document doc = DocumentParser.parseWithBaseUri(html, config.getString("root"));
            JSONObject search_rule = config.getJSONObject("search_rule");
            List<String> titles = XpathHelper.select(doc, search_rule.getString("title")).list();
            List<String> links = XpathHelper.select(doc, search_rule.getString("link")).list();
            List<String> imgs = XpathHelper.select(doc, search_rule.getString("img")).list();
            for (int i = 0; i < links.size(); i++) {
                ListEntity entity = new ListEntity();
                String title = i < titles.size() ? titles.get(i) : "";
                if (KeywordFilter.getInstance().isFiltered(title)) {
                    continue;
                }
                entity.setTitle(title);
                entity.setLink(links.get(i));
                entity.setThumb(i < imgs.size() ? imgs.get(i) : "");
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * These static accessors let code that holds only the fragment reach its adapter, list view
     * and config.
     */
    public static ResListAdapter getAdapter(SearchFrag2 fragment) {
        return fragment.adapter;
    }

    public static RecyclerView getListView(SearchFrag2 fragment) {
        return fragment.listView;
    }

    public static void setConfig(SearchFrag2 fragment, JSONObject config) {
        fragment.config = config;
    }

    /**
     * Returns the key held by the hosting SearchActivity. It returns "" when the host is another
     * activity, when that key is empty, or when the lookup throws.
     */
    public final String getSearchKey() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof SearchActivity) {
                String key = ((SearchActivity) activity).getSearchKey();
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void initData() {
        Log.d("SearchFrag2", "initData() called");
        try {
            // getArguments is null when the fragment was not built by newInstance; the resulting
            // exception is caught and nothing is loaded.
            String plugUrl = getArguments().getString("plugUrl");
            // Fetch the plugin page and extract the text of its highlight block
            Observable.just(plugUrl)
                    .map(url -> {
                        String html = HttpUtils.get(plugUrl, true);
                        String result = "";
                        // Pages of ten characters or fewer count as having no content, and the
                        // XPath query is skipped.
                        if (!TextUtils.isEmpty(html) && html.length() > 10) {
                            result = XpathHelper.selectFromHtml(html, "//div[@class='highlight']/allText()").get();
                        }
                        // Emitting null from map is an error in RxJava 2, so an empty or null
                        // result is turned into "" before it reaches the callback.
                        if (TextUtils.isEmpty(result)) {
                            return "";
                        }
                        return result;
                    }).compose(LifecycleUtil.bindLifecycle(this)).subscribe(new SearchSuccessCallback(this, this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initListener() {
        // A pull-to-refresh reruns the last search key. Before any KeyHolder event that key is
        // null, and loadResults fails quietly.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadResults(searchKey);
        });

        // The detail screen gets the whole entity, its link and title separately, and config as a
        // JSON string so it can apply the same source rules.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ListEntity listEntity = adapter.getItem(position);
            String href = listEntity.getLink();
            String title = listEntity.getTitle();
            Intent intent = new Intent(getActivity(), CommonDetailActivity.class);
            intent.putExtra("entity", listEntity);
            intent.putExtra("url", href);
            intent.putExtra("title", title);
            intent.putExtra("argsJson", config.toString());
            startActivity(intent);
        });

    }

    /**
     * Runs on the main thread because it touches the adapter. Clearing items and notifying first
     * removes the old results before the new request returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(KeyHolder keyHolder) {
        searchKey = keyHolder.getKey();
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        loadResults(searchKey);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initView() {
        // The guard makes view lookup, adapter creation and decoration run only once. A repeated
        // call therefore does not add a second decoration or replace the adapter built over items.
        if (swipeRefreshLayout != null) {
            return;
        }
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        listView = rootView.findViewById(R.id.listView);
        adapter = new ResListAdapter(items);
        listView.setAdapter(adapter);
        // Three columns by default; SpanSizeProvider decides how many columns each position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new SpanSizeProvider(this, layoutManager));
        listView.setLayoutManager(layoutManager);
        addDecoration(listView);
        adapter.bindToRecyclerView(listView);
    }

    public void addDecoration(RecyclerView rv) {
        // 4 dp is converted to pixels for the current density and used for both the outer margin
        // and the spacing between items, with transparent dividers.
        int res = DensityUtil.dp2px(getActivity(), 4.0F);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getActivity());
        builder.color(android.R.color.transparent);
        builder.margin(res, res);
        builder.spacing(res);
        builder.showLastLine(false);
        builder.includeEdge(true);
        rv.addItemDecoration(builder.build());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_q;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the fragment does its own loading.
        return null;
    }
}
