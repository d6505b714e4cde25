/*
 * Shows the details of one title opened with a search item's JSON and lets the user pick an
 * episode stream and share it. parseIntent reads the "json" extra into fields, initView finds the
 * views, and initData fetches the full video info by id and hands it to RrAppDetailInfoCallback.
 * That callback can reach this activity's state through the static accessors and assign helpers.
 * populateViews renders the fields and then shows either a single play button or an episode strip
 * built from the parallel keys and episodeUrls lists. playEpisode resolves a stream URL for
 * RrAppDetailEpisodeCallback, and play shares a non-empty URL through FileShareUtil.
 */
package com.cyrovia.rr.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.rr.data.LayoutIds;
import app.rr.data.RrApi;
import app.rr.data.ViewIds;
import app.main.share.FileShareUtil;
import app.ui.rx.LifecycleUtil;
import app.ui.mvp.BasePresenter;
import rr.app.callback.RrAppDetailCoverTarget;
import rr.app.callback.RrAppDetailEpisodeCallback;
import rr.app.callback.RrAppDetailInfoCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.BarHide;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.rr.adapter.DetailRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class RrAppDetailActivity extends BaseMvpActivity {

    public JSONObject entity;
    /**
     * These defaults hold only until parseIntent runs. optString returns an empty string for a
     * missing key, so actor and director become empty and populateViews hides their rows. summary
     * is not read there and keeps its default unless assignSummary replaces it.
     */
    public String id, title, summary = "暂无", director = "未知", actor = "未知", type = "", year = "", country = "", tag = "", score;
    public TextView zhuyanTv, daoyanTv, timeTv, typeTv, countryTv;
    public ImageView thumbIv;
    public boolean isSingle;
    public Toolbar toolbar;
    public int defaultPadding = 8;
    public String thumb = "";
    /**
     * Parallel lists: the label at each index of keys names the episode whose URL sits at the same
     * index of episodeUrls. The episode strip reads both lists by click position.
     */
    public ArrayList<String> keys = new ArrayList<>();
    public ArrayList<String> episodeUrls = new ArrayList<>();
    public View blurLayout;

    /**
     * Static accessors and assign helpers let code outside the class read or write this activity's
     * fields, and each assign helper returns the value it stored.
     */
    public static ImageView thumbIvOf(RrAppDetailActivity activity) {
        return activity.thumbIv;
    }

    public static int defaultPaddingOf(RrAppDetailActivity activity) {
        return activity.defaultPadding;
    }

    public static String assignTag(RrAppDetailActivity activity, String tag) {
        activity.tag = tag;
        return tag;
    }

    public static View blurLayoutOf(RrAppDetailActivity activity) {
        return activity.blurLayout;
    }

    public static ArrayList keysOf(RrAppDetailActivity activity) {
        return activity.keys;
    }

    public static String titleOf(RrAppDetailActivity activity) {
        return activity.title;
    }

    public static String thumbOf(RrAppDetailActivity activity) {
        return activity.thumb;
    }

    public static String assignYear(RrAppDetailActivity activity, String year) {
        activity.year = year;
        return year;
    }

    public static String assignScore(RrAppDetailActivity activity, String score) {
        activity.score = score;
        return score;
    }

    public static String assignActor(RrAppDetailActivity activity, String actor) {
        activity.actor = actor;
        return actor;
    }

    public static ArrayList episodeUrlsOf(RrAppDetailActivity activity) {
        return activity.episodeUrls;
    }

    public static String assignSummary(RrAppDetailActivity activity, String summary) {
        activity.summary = summary;
        return summary;
    }

    public static String assignThumb(RrAppDetailActivity activity, String thumb) {
        activity.thumb = thumb;
        return thumb;
    }

    public static String assignType(RrAppDetailActivity activity, String type) {
        activity.type = type;
        return type;
    }

    public static String assignCountry(RrAppDetailActivity activity, String country) {
        activity.country = country;
        return country;
    }

    public static boolean assignSingle(RrAppDetailActivity activity, boolean single) {
        activity.isSingle = single;
        return single;
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        initCollapsingToolbar();
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(ViewIds.collapsing_toolbar);
        // A single space is set as the title, so the collapsing toolbar shows no readable title
        // text.
        collapsingToolbarLayout.setTitle(" ");
    }
    public final void initCollapsingToolbar() {
    }

    public final void showStatusTag() {
        // The tag is shown in parentheses: a tag of "HD" shows as "(HD)". An empty or blank tag,
        // or the literal text "null", leaves the label as the layout defines it. The episode strip
        // is built in every case.
        if (!TextUtils.isEmpty(tag) && !tag.trim().isEmpty() && !tag.equalsIgnoreCase("null")) {
            TextView tagTv = (TextView) findViewById(ViewIds.statusTv);
            tagTv.setText("(" + tag + ")");
            tagTv.setVisibility(View.VISIBLE);
        }
        setupEpisodeGrid();
    }

    public final void setupEpisodeGrid() {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.gridView);
        recyclerView.setVisibility(View.VISIBLE);
        // A single row laid out horizontally, so episode labels scroll sideways.
        StaggeredGridLayoutManager flexLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(flexLayoutManager);
        DetailRecyclerViewAdapter adapter = new DetailRecyclerViewAdapter(this.keys);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Both lists are read at the clicked position, so they must have the same length.
                String url = episodeUrls.get(position);
                String title = keys.get(position);
                playEpisode(position, url);
                // 设置选中状态，并刷新适配器
                adapter.setSelectedPosition(position);
                // notifyDataSetChanged binds every row again, which clears the old highlight and
                // sets the new one.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void populateViews() {
        ((TextView) findViewById(ViewIds.titleTv)).setText(title);

        // The score is appended to the title in pink after two spaces, so title "A" with score
        // "8.5" reads "A  8.5". The score is also shown on its own in scoreTv.
        if (!TextUtils.isEmpty(score)) {
            Spanned scoreHtml = Html.fromHtml("<font color=\"" + "#FF4081" + "\">" + score + "</font>");
            TextView tv = ((TextView) findViewById(ViewIds.titleTv));
            tv.append("  ");
            tv.append(scoreHtml);
            ((TextView) findViewById(ViewIds.scoreTv)).setText(" " + score);
        }
        // Each info row is hidden when its field is empty and otherwise gets a label prefix.
        // zhuyanTv and the other rows are assigned in initView, which must run first.
        if (TextUtils.isEmpty(actor)) {
            zhuyanTv.setVisibility(View.GONE);
        } else {
            zhuyanTv.setText("主演：" + actor);
        }
        if (TextUtils.isEmpty(director)) {
            daoyanTv.setVisibility(View.GONE);
        } else {
            daoyanTv.setText("导演：" + director);
        }
        if (TextUtils.isEmpty(year)) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setText("年份：" + year);
        }
        if (TextUtils.isEmpty(type)) {
            typeTv.setVisibility(View.GONE);
        } else {
            typeTv.setText("类型：" + type);
        }
        if (TextUtils.isEmpty(country)) {
            countryTv.setVisibility(View.GONE);
        } else {
            countryTv.setText("国家：" + country);
        }
        // summary is parsed as HTML, so any markup in it formats the text instead of being
        // displayed.
        if (!TextUtils.isEmpty(summary)) {
            ((TextView) findViewById(ViewIds.summeryTv)).setText(Html.fromHtml(summary));
        }
        if (isSingle) {
            // For a single title, the play button appears only when at least one URL exists, and
            // it plays index 0. The episode strip is hidden.
            if (episodeUrls != null && episodeUrls.size() > 0) {
                findViewById(ViewIds.playTv).setVisibility(View.VISIBLE);
                findViewById(ViewIds.playTv).setOnClickListener(view -> {
                    if (episodeUrls != null && episodeUrls.size() > 0)
                        playEpisode(0, episodeUrls.get(0));
                });
            }
            findViewById(ViewIds.gridView).setVisibility(View.GONE);
        } else {
            showStatusTag();
        }
        // The cover is loaded as a Bitmap with the application context and delivered to
        // RrAppDetailCoverTarget, which is given this activity.
        RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext()).asBitmap();
        builder.load(thumb);
        builder.into(new RrAppDetailCoverTarget(this));
    }

    @Override
    public void parseIntent(Intent intent) {
        // The JSON is read from getIntent() rather than from the parameter. A parse error leaves
        // every field at its default and id unset.
        String json = getIntent().getStringExtra("json");
        try {
            if (!TextUtils.isEmpty(json)) {
                entity = new JSONObject(json);
                if (entity != null) {
                    id = entity.optString("id");
                    title = entity.optString("title");
                    thumb = entity.optString("cover");
                    actor = entity.optString("actor");
                    director = entity.optString("director");
                    score = entity.optString("score");
                    country = entity.optString("area");
                    type = entity.optString("cat");
                    year = entity.optString("year");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_rr_detail;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void initView() {
        initToolbar();
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(this);
        bar.fullScreen(true);
        bar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        bar.init();
        zhuyanTv = findViewById(ViewIds.zhuyanTv);
        daoyanTv = findViewById(ViewIds.daoyanTv);
        timeTv = findViewById(ViewIds.timeTv);
        typeTv = findViewById(ViewIds.typeTv);
        countryTv = findViewById(ViewIds.countryTv);
        thumbIv = findViewById(ViewIds.thumb);
        blurLayout = findViewById(ViewIds.blurLayout);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {
                    // id comes from parseIntent, which must run first. A network exception from
                    // RrApi.get falls outside the try and reaches the subscriber as an error; a
                    // malformed response only prints the stack trace and completes without
                    // emitting.
                    String json = RrApi.get(RrApi.getVideoInfo(id));
                    try {
                        emitter.onNext(new JSONObject(json));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    emitter.onComplete();
                }).compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(new RrAppDetailInfoCallback(this, this));
    }


    public final void playEpisode(int index, String url) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        //解析m3u8地址
                        String jsonStr = RrApi.getMediaInfo(id, url);
                        JSONObject object = new JSONObject(jsonStr);
                        // Success means a code made only of zeros, and the URL is read from
                        // data.moviePlayInfo.m3u8.url. A non-zero code, a missing object on that
                        // path or an exception emits an empty string instead, so the callback
                        // receives one value either way.
                        String code = object.optString("code");
                        if (code.matches("0+")) {
                            JSONObject data = object.optJSONObject("data");
                            JSONObject m3u8 = data.optJSONObject("moviePlayInfo").optJSONObject("m3u8");
                            String playUrl = m3u8.optString("url");
                            emitter.onNext(playUrl);
                        } else {
                            emitter.onNext("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onNext("");
                    }
                    emitter.onComplete();
                }).compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(new RrAppDetailEpisodeCallback(this, this, index));
    }

    public void play(String title, String name, String url) {
        if (!TextUtils.isEmpty(url)) {
            String episodeName = name;
            // A name made only of digits becomes an episode label, so "3" becomes "第3集"; any other
            // name is used as given. Nothing is shared when the URL is empty.
            if (name != null && TextUtils.isDigitsOnly(name))
                episodeName = "第" + name + "集";

            FileShareUtil.share(this, title + " " + episodeName, url);
        }
    }
}
