/*
 * Detail screen for one video. parseIntent reads the "json" extra into the title, cover, metadata
 * and videoId; initData asks VideoApiClient.fetchVideoInfo for that video under the current
 * sourceId and hands the result to TjsDetailInfoCallback. updateViews renders the fields and then
 * either a single play button (episodeMode) or a horizontal episode strip built from the parallel
 * keys and chapterIds lists. Choosing an episode calls loadPlayUrl, whose URL goes to
 * TjsDetailEpisodeCallback, and play offers playing, downloading or casting it. Picking another
 * source in BottomFromSheetDialog calls changeFrom, which resets sourceId and reruns initData; the
 * static methods expose fields and selectCheckedSource to code outside the instance.
 */
package com.cyrovia.valnetia;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util2.ToastHelper;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.main.share.FileShareUtil;
import valnetia.app.LayoutId;
import valnetia.app.TjsDetailCoverTarget;
import valnetia.app.TjsDetailEpisodeCallback;
import valnetia.app.TjsDetailInfoCallback;
import valnetia.app.VideoApiClient;
import valnetia.app.ViewId;
import app.video.parse.ActivityPlayItem;
import app.video.parse.PlayItem;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.rr.adapter.DetailRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TjsDetailActivity extends BaseMvpActivity {

    public Toolbar toolbar;
    public String title;
    public String score;
    public TextView zhuyanTv;
    /**
     * These defaults are overwritten by parseIntent with optString, which gives "" for missing
     * keys, so they only survive when no valid "json" extra arrives.
     */
    public String summary = "暂无";

    public String flag = "未知";
    public String actor = "未知";
    public String type = "";

    public TextView flagTv;
    public TextView timeTv;
    public TextView typeTv;
    public TextView countryTv;
    public String country = "";


    public String sourceId;
    public String videoId;
    public String chapterId;
    /**
     * keys holds episode labels and chapterIds the matching ids at the same index; the strip's
     * click handler reads both with one position, so they must stay the same length.
     */
    public ArrayList<String> keys = new ArrayList<>();
    public ArrayList<String> chapterIds = new ArrayList<>();
    /**
     * Only read through getColumnCount here.
     */
    public int columnCount = 8;
    public String thumb = "";
    public ImageView thumbIv;
    public View blurLayout;
    public String year = "";
    public String tag = "";

    public boolean episodeMode;
    public JSONObject entity;

    public DetailRecyclerViewAdapter adapter;
    /**
     * Null means no source list is known; the source button then only shows a toast.
     */
    public JSONArray sources;
    public TextView fromTv;
    public String sourceName;

    // Static accessors to the activity's state
    public static ImageView getThumbIv(TjsDetailActivity activity) {
        return activity.thumbIv;
    }

    public static int getColumnCount(TjsDetailActivity activity) {
        return activity.columnCount;
    }

    public static View getBlurLayout(TjsDetailActivity activity) {
        return activity.blurLayout;
    }

    public static ArrayList getKeys(TjsDetailActivity activity) {
        return activity.keys;
    }

    public static String getVideoTitle(TjsDetailActivity activity) {
        return activity.title;
    }

    public static void applyCheckedSource(TjsDetailActivity activity) {
        activity.selectCheckedSource();
    }

    public static ArrayList getChapterIds(TjsDetailActivity activity) {
        return activity.chapterIds;
    }

    public static DetailRecyclerViewAdapter getAdapter(TjsDetailActivity activity) {
        return activity.adapter;
    }

    /**
     * Returns the value it was given, so a caller can set and test it in one expression.
     */
    public static boolean setEpisodeMode(TjsDetailActivity activity, boolean episodeMode) {
        activity.episodeMode = episodeMode;
        return episodeMode;
    }

    public static JSONArray setSources(TjsDetailActivity activity, JSONArray sources) {
        activity.sources = sources;
        return sources;
    }

    private void initToolbar() {
        this.toolbar = findViewById(ViewId.toolbar);

        setSupportActionBar(toolbar);
        this.toolbar.setNavigationOnClickListener(v -> finish());

        CollapsingToolbarLayout ctl = findViewById(ViewId.collapsing_toolbar);
        ctl.setTitle(" ");

    }

    public final void initGridView() {
        RecyclerView recyclerView = findViewById(ViewId.gridView);
        recyclerView.setVisibility(View.VISIBLE);

        int orientation = StaggeredGridLayoutManager.HORIZONTAL;
        // One row laid out horizontally, so episodes scroll sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, orientation);
        recyclerView.setLayoutManager(layoutManager);

        // Built over keys; each call replaces any previous adapter with a new one.
        adapter = new DetailRecyclerViewAdapter(keys);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // Position i indexes both parallel lists; after starting the load, the highlight moves
            // to i and the whole strip is redrawn.
            String chapterId = chapterIds.get(i);
            String name = keys.get(i);

            loadPlayUrl(i, chapterId);

            this.adapter.setSelectedPosition(i);

            this.adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return LayoutId.activity_tjs_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; data loads go straight through VideoApiClient.
        return null;
    }

    @Override
    public void initView() {
        this.initToolbar();

        // Full-screen layout with the status bar hidden.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        immersionBar.init();

        this.zhuyanTv = findViewById(ViewId.zhuyanTv);
        this.flagTv = findViewById(ViewId.flagTv);
        this.timeTv = findViewById(ViewId.timeTv);
        this.typeTv = findViewById(ViewId.typeTv);
        this.countryTv = findViewById(ViewId.countryTv);
        this.thumbIv = findViewById(ViewId.thumb);
        this.blurLayout = findViewById(ViewId.blurLayout);
        this.fromTv = findViewById(ViewId.fromTv);

    }

    @Override
    public void initData() {
        // A failed fetch is only printed; the stream then completes without emitting, so the
        // callback receives no info item.
        Observable.create((ObservableOnSubscribe<JSONObject>) e -> {
            try {
                VideoApiClient client = new VideoApiClient();
                e.onNext(client.fetchVideoInfo(this.videoId, sourceId));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            e.onComplete();
        })
                .compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(new TjsDetailInfoCallback(this, this));
    }

    @Override
    public void initListener() {
        this.findViewById(ViewId.fromTv).setOnClickListener(v -> {

            // With no source list the user gets a "只有一个来源" toast instead of the sheet.
            if (this.sources == null) {
                ToastHelper.show("只有一个来源");
                return;
            }

            BottomFromSheetDialog dialog = new BottomFromSheetDialog();
            Bundle bundle = new Bundle();
            // The sheet gets the whole source list as a JSON string plus the current name, which
            // it uses to mark the active entry.
            bundle.putString("json", this.sources.toString());
            bundle.putString("srcName", this.sourceName);
            dialog.setArguments(bundle);

            dialog.show(getSupportFragmentManager(), "from");
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        String json = this.getIntent().getStringExtra("json");
        try {
            // A missing or malformed extra leaves every field at its default; parse errors are
            // only printed.
            if (!TextUtils.isEmpty(json)) {
                this.entity = new JSONObject(json);

                if (this.entity != null) {
                    this.videoId = this.entity.optString("video_id");
                    this.title = this.entity.optString("video_name");
                    this.thumb = this.entity.optString("cover");
                    this.country = this.entity.optString("area");
                    this.year = this.entity.optString("year");
                    this.flag = this.entity.optString("flag");
                    // tag mirrors flag.
                    this.tag = this.flag;
                    this.score = this.entity.optString("score");
                    this.type = this.entity.optString("category");
                    this.summary = this.entity.optString("intro");
                    this.actor = this.entity.optString("actor");
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateViews() {
        TextView titleTv = findViewById(ViewId.titleTv);
        titleTv.setText(this.title);
        if (!TextUtils.isEmpty(this.score)) {
            // Example: title "X" and score "8.5" show "X  8.5" with the score coloured by the HTML
            // font tag; scoreTv also gets " 8.5".
            Spanned ss = Html.fromHtml("<font color=\"#FF4081\">" + this.score + "</font>");
            TextView tv = findViewById(ViewId.titleTv);
            tv.append("  ");
            tv.append(ss);

            TextView scoreTv = findViewById(ViewId.scoreTv);
            scoreTv.setText(" " + this.score);
        }

        // Each metadata view is hidden when its value is empty and otherwise gets a label prefix,
        // e.g. year "2020" shows "年份：2020".
        if (TextUtils.isEmpty(this.actor)) {
            this.zhuyanTv.setVisibility(View.GONE);
        } else {
            this.zhuyanTv.setText("主演：" + this.actor);
        }

        if (TextUtils.isEmpty(this.flag)) {
            this.flagTv.setVisibility(View.GONE);
        } else {
            this.flagTv.setText(this.flag);
        }

        if (TextUtils.isEmpty(this.year)) {
            this.timeTv.setVisibility(View.GONE);
        } else {
            this.timeTv.setText("年份：" + this.year);
        }

        if (TextUtils.isEmpty(this.type)) {
            this.typeTv.setVisibility(View.GONE);
        } else {
            this.typeTv.setText("类型：" + this.type);
        }


        if (TextUtils.isEmpty(this.country)) {
            this.countryTv.setVisibility(View.GONE);
        } else {
            this.countryTv.setText("国家：" + this.country);
        }

        // summary is rendered as HTML; when it is empty the layout's own text stays.
        if (!TextUtils.isEmpty(this.summary)) {
            Spanned ss = Html.fromHtml(this.summary);
            TextView tv = findViewById(ViewId.summeryTv);
            tv.setText(ss);
        }

        // episodeMode shows a play button that starts the first chapter and hides the strip; the
        // button stays hidden when there are no chapter ids, and the click rechecks the list in
        // case it was emptied meanwhile.
        if (this.episodeMode) {
            if (this.chapterIds != null && this.chapterIds.size() > 0) {
                this.findViewById(ViewId.playTv).setVisibility(View.VISIBLE);
                this.findViewById(ViewId.playTv).setOnClickListener(v -> {
                    if (this.chapterIds != null && this.chapterIds.size() > 0) {
                        this.loadPlayUrl(0, this.chapterIds.get(0));
                    }

                });
            }
            this.findViewById(ViewId.gridView).setVisibility(View.GONE);
        } else {
            this.initGridView();
        }

        // The cover is loaded as a Bitmap with the application context and delivered to
        // TjsDetailCoverTarget, which receives this activity.
        RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext()).asBitmap();
        builder.load(this.thumb);
        builder.into(new TjsDetailCoverTarget(this));
    }

    /**
     * Emits exactly one string then completes: data.url when "code" consists only of zeros (e.g.
     * "0" or "000"), otherwise "". A null result or missing "data" throws inside the try and also
     * yields "". position goes to TjsDetailEpisodeCallback along with this activity.
     */
    public final void loadPlayUrl(int position, String chapterId) {

        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                VideoApiClient client = new VideoApiClient();
                JSONObject result = client.parseVideo(chapterId, this.videoId, this.sourceId);
                String code = result.optString("code");
                if (code.matches("0+")) {
                    JSONObject data = result.optJSONObject("data");
                    String url = data.optString("url");
                    emitter.onNext(url);
                } else {
                    emitter.onNext("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                emitter.onNext("");
            }

            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(new TjsDetailEpisodeCallback(this, this, position));
    }

    /**
     * Builds the display name from title and, when selection is all digits, an episode suffix:
     * title "T" and selection "3" give "T 第3集", while "HD" leaves "T".
     */
    public void play(String title, String selection, String url) {
        StringBuilder sb = new StringBuilder(title);
        if (selection != null && TextUtils.isDigitsOnly(selection)) {
            sb.append(" ");
            sb.append("第" + selection + "集");
        }

        new AlertDialog.Builder(this)
                .setItems(new String[]{"播放", "下载", "投屏"}, (DialogInterface dialog, int which) -> {
                    // Item 0 plays through FileShareUtil only for a non-empty url; items 1 and 2
                    // post ActivityPlayItem or PlayItem events to the default EventBus for other
                    // subscribers.
                    if (which == 0) {
                        if (!TextUtils.isEmpty(url)) {
                            FileShareUtil.play(this, sb.toString(), url);
                        }
                    } else if (which == 1) {
                        EventBus.getDefault().post(new ActivityPlayItem(this, url, sb.toString()));
                    } else if (which == 2) {
                        EventBus.getDefault().post(new PlayItem(url, sb.toString()));
                    }
                })
                .show();
    }

    /**
     * Called from the source sheet; stores the new source and chapter, shows the name, and reloads
     * the video info for that source through initData.
     */
    public void changeFrom(String sourceId, String name, String chapter_id) {
        this.sourceId = sourceId;
        this.sourceName = name;
        this.chapterId = chapter_id;

        this.fromTv.setText("" + name);

        this.initData();
    }

    /**
     * Shows the first source whose "checked" is non-zero; optInt yields 0 when it is missing or
     * not numeric, so if none is checked sourceName and fromTv keep their values. Requires sources
     * to be set.
     */
    public final void selectCheckedSource() {
        for (int i = 0; i < this.sources.length(); i++) {
            JSONObject object = this.sources.optJSONObject(i);
            int checked = object.optInt("checked");
            if (checked != 0) {
                this.sourceName = object.optString("name");
                this.fromTv.setText("" + this.sourceName);
                break;
            }
        }
    }
}
