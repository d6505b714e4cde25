/*
 * Shows a ranked film list in a three-column grid and opens a parse dialog when an item is tapped.
 * initView builds the RecyclerView with 6dp transparent spacing, a HotFilmAdapter and a
 * GridLayoutManager whose span sizes come from HotFilmSpanSizeLookup. initData emits one list of
 * ListEntity items to HotFilmCallback. The list comes from the JSON stored under the "hot_film"
 * preference key when that string is non-empty, and otherwise from scraping the ranking page by
 * XPath. initListener reads the tapped item's link and title, and getAdapter exposes the adapter
 * to code that holds the activity.
 */
package com.cyrovia.md5.app.video.paihang;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.util2.HttpClient;
import app.util2.Prefs;
import app.common.util.DensityUtil;
import app.video.hotfilm.HotFilmSpanSizeLookup;
import app.video.hotfilm.HotFilmCallback;
import app.video.hotfilm.HotFilmTypeToken;
import app.common.util.ConfigKeys;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.pellarex.baselib.utils.GridItemDecoration;
import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.video.fragment.MainSiteParseFrag;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import us.codecraft.xsoup.Xsoup;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class HotFilmActivity extends BaseMvpActivity {
    public RecyclerView recyclerView;
    public HotFilmAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        // The 6dp value in pixels is reused as the top padding and as the decoration's margin and
        // spacing, so the gaps around and between cells match.
        int space = DensityUtil.dp2px(this, 6);
        recyclerView.setPadding(0, space, 0, 0);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(this);
        builder.color(android.R.color.transparent);
        builder.margin(space, space);
        builder.spacing(space);
        builder.showFirstLine(false);
        builder.showLastLine(true);
        GridItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new HotFilmAdapter(new LinkedList<>());
        recyclerView.setAdapter(adapter);

        // The grid has three spans, and the lookup receives the layout manager so it can set each
        // position's span count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        HotFilmSpanSizeLookup spanSizeLookup = new HotFilmSpanSizeLookup(this, layoutManager);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
    }

    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void initData() {
        // The emitter sends exactly one list and then completes. An exception thrown inside this
        // lambda, from the HTTP call or from Gson, reaches the subscriber through onError.
        Observable.create((ObservableOnSubscribe<List<ListEntity>>) emitter -> {
            List<ListEntity> list = new LinkedList<>();

            // Use the cached list if present, otherwise scrape the ranking page
            String json = (String) Prefs.get("hot_film", "");
            // A non-empty stored string skips the network, and this path does not refresh the
            // stored data.
            if (!TextUtils.isEmpty(json)) {
                Type type = new HotFilmTypeToken(this).getType();
                emitter.onNext(new Gson().fromJson(json, type));
            } else {
                // The base URL passed to Jsoup.parse lets the "abs:" attributes below resolve
                // relative links and image sources into full URLs.
                String html = HttpClient.get(ConfigKeys.IQIYI + "/dianying_new/i_list_paihangbang.html", false);
                String baseUrl = ConfigKeys.IQIYI + "/";
                Element doc = Jsoup.parse(html, baseUrl);
                // Only the first matching list element is scraped. If none is found, an empty list
                // is emitted.
                List<? extends Element> uls = Xsoup.select(doc, "//ul[@data-widget-videolist='videolist']").getElements();
                if (uls != null && uls.size() > 0) {
                    Element e = uls.get(0);
                    // These selections are parallel lists that are matched by index, so the i-th
                    // title, thumb, tag and score belong to the i-th link.
                    List<String> htmlList = Xsoup.select(e, "//li/div[1]/a/@abs:href").list();
                    List<String> titleList = Xsoup.select(e, "//li/div[1]/a/@title").list();
                    List<String> thumbList = Xsoup.select(e, "//li/div[1]/a/img/@abs:src").list();
                    List<String> tagList = Xsoup.select(e, "//li/div[2]/p/allText()").list();
                    List<String> scoreList = Xsoup.select(e, "//span[@class='score']/allText()").list();
                    // The link list sets the item count, and each other field is filled only if
                    // its list has an entry at that index. For example, 10 links with 8 scores
                    // give items 9 and 10 no score.
                    if (htmlList != null && htmlList.size() > 0) {
                        for (int i = 0; i < htmlList.size(); i++) {
                            ListEntity entity = new ListEntity();
                            entity.setLink(htmlList.get(i));
                            if (titleList != null && i < titleList.size()) {
                                entity.setTitle(titleList.get(i));
                            }
                            if (thumbList != null && i < thumbList.size()) {
                                entity.setThumb(thumbList.get(i));
                            }
                            if (tagList != null && i < tagList.size()) {
                                entity.setTag(tagList.get(i));
                            }
                            if (scoreList != null && i < scoreList.size()) {
                                entity.setScore(scoreList.get(i));
                            }
                            list.add(entity);
                        }
                    }
                }
                emitter.onNext(list);
            }
            emitter.onComplete();
        }).compose(LifecycleUtil.bind(this))
                .subscribe(new HotFilmCallback(this, this));
    }

    /**
     * Holds the title of the most recently tapped item and is overwritten on each tap.
     */
    public String title;

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ListEntity item = this.adapter.getItem(position);
            this.title = item.getTitle();
            // The dialog receives the item's link, the FN config value and the title, and is shown
            // under the fragment tag "parse".
            MainSiteParseFrag.newInstance(item.getLink(), ConfigKeys.FN, title).show(getSupportFragmentManager(), "parse");
        });
    }

    @Override
    public void parseIntent(Intent intent) { }

    public static HotFilmAdapter getAdapter(HotFilmActivity activity) {
        return activity.adapter;
    }
}
