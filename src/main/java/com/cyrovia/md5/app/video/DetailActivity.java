/*
 * Shows a video's detail page scraped from a web page. parseIntent takes the list entry's link,
 * title, tag, poster and type, initData runs loadDetail, and fetchDetail calls parseArgs,
 * downloads the page and fills the summary, poster, attribute strings and episode lists through
 * XPath rules held in public fields that subclasses may replace. showDetail copies those fields
 * into the views bound in initView and calls setupLines, which builds the line tabs and the
 * horizontal episode list. Tapping an episode opens a parsing dialog, and a TitledUrls event
 * holding exactly one URL opens that URL for playback.
 */
package com.cyrovia.md5.app.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.main.share.FileShareUtil;
import app.data.response.TitledUrls;
import app.video.detail.BlurTarget;
import app.video.detail.ReloadCallback;
import app.video.detail.TabSwitchListener;
import app.common.util.HttpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.BarHide;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.video.adapter.DetailRecyclerViewAdapter;
import com.cyrovia.md5.fragment.ParseVideoFragment;
import com.cyrovia.video.model.entity.DetailSerieEntity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.codecraft.xsoup.XElements;
import us.codecraft.xsoup.Xsoup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DetailActivity extends BaseMvpActivity {
    public TextView zhuyanTv;
    public TextView daoyanTv;
    public TextView timeTv;
    public TextView countryTv;
    public TextView typeTv;
    public ImageView thumbIv;
    public Toolbar toolbar;
    public View blurLayout;
    public TabLayout pageTab;
    public DetailRecyclerViewAdapter detailAdapter;
    public ListEntity entity;
    /**
     * director and actors keep their initial text unless an attribute XPath returns a value, while
     * summary is always overwritten by the intro query in fetchDetail.
     */
    public String title, url, summary = "暂无", score;
    public String director = "未知";//导演
    public String actors = "未知";//主演
    public String type = "";
    public String releaseTime = "";
    public String country = "";
    public String tag = "";


    /**
     * Episodes of the line on screen. setupRecyclerView hands this same list to the adapter, and
     * parseLines fills it from the first line or from itemsXPath over the whole page.
     */
    public ArrayList<DetailSerieEntity> series = new ArrayList<>();
    public int spanCount = 8;

    public String rootUrl;

    public String link;

    public String thumb = "";//海报链接
    public String introXPath = "//div[@class='movie-detail']/allText()";
    public String thumbXPath = "//img[@data-toggle='lightbox']/@abs:data-image";
    public String itemsXPath = "//ul[@class='clearfix']/li/a";
    /**
     * An empty linesXPath turns off per-line parsing in parseLines. A positive defaultLine is the
     * tab index that setupLines selects.
     */
    public String linesXPath = "";
    public int defaultLine = 0;
    /**
     * With five or fewer entries these map by position to actors, director, releaseTime, type and
     * country. With more, fetchDetail reads them as label/value pairs.
     */
    public List<String> attributeXPaths = Arrays.asList(
            "//div[@class^='col-md-9']/p[1]/allText()",
            "//div[@class~='col-md-9']/p[2]/allText()",
            "//div[@class^='col-md-9']/p[3]/allText()",
            "//div[@class^='col-md-9']/p[4]/allText()",
            "//div[@class^='col-md-9']/p[5]/allText()");
    public String playVideo;

    // Static accessors for BlurTarget and TabSwitchListener
    public static ImageView getThumbIv(DetailActivity activity) {
        return activity.thumbIv;
    }

    public static int getSpanCount(DetailActivity activity) {
        return activity.spanCount;
    }

    public static View getBlurLayout(DetailActivity activity) {
        return activity.blurLayout;
    }

    public static LinkedHashMap<String, ArrayList<DetailSerieEntity>> getSerieLines(DetailActivity activity) {
        return activity.serieLines;
    }

    public static ArrayList<DetailSerieEntity> getSeries(DetailActivity activity) {
        return activity.series;
    }

    public static DetailRecyclerViewAdapter getDetailAdapter(DetailActivity activity) {
        return activity.detailAdapter;
    }

    /**
     * No presenter is used, since loadDetail fetches and parses the page itself.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * The back arrow closes the activity. The collapsing bar gets a blank title because the real
     * title is shown in titleTv by showDetail.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
    }

    /**
     * Needs serieLines and series from fetchDetail and pageTab from initView. Tabs are added only
     * for two or more lines and are named by the serieLines keys in insertion order. Old tab
     * listeners are removed before one TabSwitchListener is added.
     */
    public final void setupLines() {
        if (serieLines.size() > 1) {
            pageTab.clearOnTabSelectedListeners();
            for (String line : serieLines.keySet()) {
                pageTab.addTab(pageTab.newTab().setText(line));
            }
            pageTab.addOnTabSelectedListener(new TabSwitchListener(this));
        }
        GridView gridView = findViewById(R.id.grid);
        if (!TextUtils.isEmpty(tag)) {
            TextView statusTv = findViewById(R.id.statusTv);
            // The status label is shown only when the tag marks the show as finished or carries an
            // episode count. Otherwise it keeps its layout state.
            if (tag.contains("完结")) {
                statusTv.setText("(已完结)");
                statusTv.setVisibility(View.VISIBLE);
            } else if (tag.contains("更新至") || tag.contains("/")) {
                // For example, the tag "更新至12/40" sets cur to 12, and the second match writes
                // "(12/40集)". With more numbers, each later match replaces the total while cur
                // stays the first number.
                Pattern pattern = Pattern.compile("(\\d+)");
                Matcher matcher = pattern.matcher(tag);
                String cur = "";
                while (matcher.find()) {
                    if (TextUtils.isEmpty(cur)) {
                        cur = matcher.group(1);
                    } else {
                        statusTv.setText(String.format("(%s/%s集)", cur, matcher.group(1)));
                        statusTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The GridView is hidden and the RecyclerView built below is shown in its place.
        gridView.setVisibility(View.GONE);
        setupRecyclerView();
        // Only a positive defaultLine that names an existing tab is selected. Selecting it
        // triggers the tab listener added above.
        if (pageTab.getTabCount() > defaultLine && serieLines.size() > 1 && defaultLine > 0) {
            pageTab.getTabAt(defaultLine).select();
        }
    }

    /**
     * Builds a one-row horizontal staggered grid. The adapter wraps series itself, and each tap
     * passes the tapped episode's link to parseVideo.
     */
    public final void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.gridView);
        recyclerView.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(sgm);
        detailAdapter = new DetailRecyclerViewAdapter(series);
        detailAdapter.setOnItemClickListener((adapter, view, position) -> {
            DetailSerieEntity serie = detailAdapter.getItem(position);
            parseVideo(position, serie.getLink());
        });
        recyclerView.setAdapter(detailAdapter);
    }

    public final void loadDetail() {
        // fetchDetail runs inside map when the stream is subscribed, and the strings carry no
        // data. The result goes to ReloadCallback and is bound to this activity's lifecycle.
        Observable.just("").map((Function<String, String>) s -> {
            fetchDetail();
            return "";
        }).compose(LifecycleUtil.bindToLifecycle(this)).subscribe(new ReloadCallback(this, this));
    }

    public final void fetchDetail() {
        try {
            parseArgs();
            String data = HttpUtils.get(url, true);
            Document document = Jsoup.parse(data, rootUrl);
            XElements query = Xsoup.select(document, introXPath);
            summary = query.get();
            String thumb = Xsoup.select(document, thumbXPath).get();
            // The scraped poster replaces the one from the intent only when it starts with "http".
            if (!TextUtils.isEmpty(thumb) && thumb.startsWith("http")) {
                this.thumb = thumb;
            }
            parseLines(document);
            // Positional mode: index 0 to 4 fill actors, director, releaseTime, type and country.
            // A null result keeps the current value.
            if (attributeXPaths != null && attributeXPaths.size() <= 5) {
                for (int i = 0; i < attributeXPaths.size(); i++) {
                    String attr = Xsoup.select(document, attributeXPaths.get(i)).get();
                    if (attr == null) {
                        continue;
                    }
                    switch (i) {
                        case 0:
                            actors = attr;
                            break;
                        case 1:
                            director = attr;
                            break;
                        case 2:
                            releaseTime = attr;
                            break;
                        case 3:
                            type = attr;
                            break;
                        case 4:
                            country = attr;
                            break;
                    }
                }
            } else if (attributeXPaths != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < attributeXPaths.size(); i++) {
                    String attr = Xsoup.select(document, attributeXPaths.get(i)).get();
                    if (attr == null) {
                        continue;
                    }
                    if (i % 2 == 0) {
                        sb = new StringBuilder();
                        sb.append(attr.replaceAll(":|：", "")).append(":");
                    } else {
                        sb.append(attr);
                        switch (i) {
                            case 1:
                                actors = sb.toString();
                                break;
                            case 3:
                                director = sb.toString();
                                break;
                            case 5:
                                releaseTime = sb.toString();
                                break;
                            case 7:
                                type = sb.toString();
                                break;
                            case 9:
                                country = sb.toString();
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each line name to its episodes. LinkedHashMap keeps page order, which becomes tab order
     * and decides which line fills series.
     */
    public LinkedHashMap<String, ArrayList<DetailSerieEntity>> serieLines = new LinkedHashMap<>();

    public final void parseLines(Document doc) {
        if (!TextUtils.isEmpty(linesXPath)) {
            XElements query = Xsoup.select(doc, linesXPath);
            ArrayList<Element> lineEles = query.getElements();
            if (lineEles != null && lineEles.size() > 1) {
                for (int i = 0; i < lineEles.size(); i++) {
                    Element element = lineEles.get(i);
                    ArrayList<DetailSerieEntity> lineSeries = new ArrayList<>();
                    XElements xPathQuery = Xsoup.select(element, itemsXPath.replace(linesXPath, "/"));
                    addSeries(xPathQuery.getElements(), lineSeries);
                    if (lineSeries.size() > 0) {
                        // Lines without episodes are skipped, but the index still advances, so
                        // names can skip a number, as with 线路1 followed by 线路3.
                        serieLines.put("线路" + (i + 1), lineSeries);
                    }
                }
            }
        }
        // With two or more lines, series is replaced by the first line. Otherwise episodes come
        // from itemsXPath over the whole document and are appended to series.
        if (serieLines.size() > 1) {
            series.clear();
            ArrayList<DetailSerieEntity> serieList = serieLines.values().iterator().next();
            series.addAll(serieList);
        } else {
            XElements query = Xsoup.select(doc, itemsXPath);
            addSeries(query.getElements(), series);
        }
    }

    /**
     * The link is the raw href and is not resolved against rootUrl. A name that is 第, digits and
     * one more character is cut to the digits, so "第12集" becomes "12". Each element has its own
     * try, so one bad element does not drop the rest.
     */
    public final void addSeries(Elements eles, ArrayList<DetailSerieEntity> series) {
        if (eles != null) {
            for (Element element : eles) {
                try {
                    String sLink = element.attr("href");
                    String sName = element.text();
                    if (sName.matches("第\\d+\\S")) {
                        sName = sName.substring(1, sName.length() - 1);
                    }
                    series.add(new DetailSerieEntity(sName, sLink));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the parsing dialog for one episode link under the fragment tag "parse_video".
     */
    public final void parseVideo(int position, String url) {
        ParseVideoFragment fragment =
                ParseVideoFragment.newInstance(url, null);
        fragment.show(getSupportFragmentManager(), "parse_video");
    }

    /**
     * Reads the fields filled by fetchDetail and the views bound in initView. score is appended to
     * the title in colour and also shown in scoreTv. Each attribute view is hidden when its string
     * is null or empty, and summary is rendered as HTML. The episode UI is then built, and the
     * poster is loaded as a bitmap into BlurTarget.
     */
    public void showDetail() {
        ((TextView) findViewById(R.id.titleTv)).setText(title);
        if (!TextUtils.isEmpty(score)) {
            Spanned spanner = Html.fromHtml("<font color=\"#FF4081\">" + score + "</font>");
            TextView titleTv = findViewById(R.id.titleTv);
            titleTv.append("  ");
            titleTv.append(spanner);
            titleTv = findViewById(R.id.scoreTv);
            titleTv.setText(" " + score);
        }
        if (TextUtils.isEmpty(actors)) {
            zhuyanTv.setVisibility(View.GONE);
        } else {
            zhuyanTv.setText("" + actors);
        }
        if (TextUtils.isEmpty(director)) {
            daoyanTv.setVisibility(View.GONE);
        } else {
            daoyanTv.setText("" + director);
        }
        if (TextUtils.isEmpty(releaseTime)) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setText("" + releaseTime);
        }
        if (TextUtils.isEmpty(type)) {
            typeTv.setVisibility(View.GONE);
        } else {
            typeTv.setText("" + type);
        }
        if (TextUtils.isEmpty(country)) {
            countryTv.setVisibility(View.GONE);
        } else {
            countryTv.setText("" + country);
        }
        if (!TextUtils.isEmpty(summary)) {
            TextView tv = findViewById(R.id.summeryTv);
            tv.setText(Html.fromHtml(summary));
        }
        setupLines();
        RequestBuilder<Bitmap> load = Glide.with(this)
                .asBitmap();
        load.load(thumb);
        load.into(new BlurTarget(this));
    }

    @Override
    public void initData() {
        loadDetail();
    }

    @Override
    public void initView() {
        // Sets up the toolbar first, then goes full-screen with the status bar hidden, then binds
        // the views that showDetail and setupLines use.
        initToolbar();
        ImmersionBar bar = ImmersionBar.with(this);
        bar.fullScreen(true);
        bar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        bar.init();
        zhuyanTv = findViewById(R.id.zhuyanTv);
        daoyanTv = findViewById(R.id.daoyanTv);
        timeTv = findViewById(R.id.timeTv);
        typeTv = findViewById(R.id.typeTv);
        countryTv = findViewById(R.id.countryTv);
        thumbIv = findViewById(R.id.thumb);
        blurLayout = findViewById(R.id.blurLayout);
        pageTab = findViewById(R.id.pageTab);
    }

    /**
     * EventBus handler on the main thread. A list with exactly one URL is opened under the page
     * title, and lists of any other size are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPlaySelect(TitledUrls urls) {
        if (urls.urls != null && urls.urls.size() > 0) {
            if (urls.urls.size() == 1) {
                String playUrl = urls.urls.get(0);
                FileShareUtil.openUrl(this, title, playUrl);
            }
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        entity = (ListEntity) getIntent().getSerializableExtra("entity");
        if (entity != null) {
            this.url = link = entity.getLink();
            // rootUrl is everything before the first "/" at index 10 or later, which for an http
            // or https link is the scheme plus the host. A link with no such slash makes substring
            // throw.
            rootUrl = url.substring(0, url.indexOf("/", 10));
            title = entity.getTitle();
            tag = entity.getTag();
            thumb = entity.getThumb();
            // The entity's type stays unless a type attribute XPath later returns a value.
            type = entity.getType();
        }
    }

    // Subclasses override this to load their own parsing rules before the page is fetched.
    public void parseArgs() {
    }

    @Override
    public void initListener() {
    }
}
