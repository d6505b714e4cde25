/*
 * Shows the details of one video, which arrives as JSON text in the intent extra "json".
 * parseIntent fills the string fields from one of two JSON shapes: album-list items that have no
 * album_type, or entries that have one. initData then builds either a single play button or an
 * episode list, and calls bindDetails to fill the text rows, the episode grid and the blurred
 * cover. parseIntent must run before initData because data is set there, and initView must run
 * before bindDetails because the text views are assigned there.
 */
package com.cyrovia.xigua;

import app.common.util.ConfigKeys;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.main.share.FileShareUtil;
import app.xigua.BlurCoverTarget;
import app.xigua.LayoutIds;
import app.xigua.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.video.adapter.DetailRecyclerViewAdapter;
import com.cyrovia.video.model.entity.DetailSerieEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XgDetailActivity extends BaseMvpActivity {
    /**
     * These defaults last only until parseIntent runs; optString there yields "" for missing keys,
     * which makes bindDetails hide the matching rows.
     */
    public String summary = "暂无";
    public String thumb = "";
    public String title;
    public String director = "未知";
    public String rating;
    public String actor = "未知";
    public String type = "";
    public String year = "";
    public String country = "";
    public String tag = "";
    public Toolbar toolbar;
    public JSONObject data;
    /**
     * The same list instance is given to the episode adapter, so initData must fill it before
     * setupEpisodeGrid builds the adapter.
     */
    public List<DetailSerieEntity> episodes = new ArrayList<>();
    public int defaultCount = 8;
    public TextView zhuyanTv;
    public TextView daoyanTv;
    public TextView timeTv;
    public TextView typeTv;
    public TextView countryTv;
    public ImageView thumbIv;
    public View blurLayout;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private void initToolbar() {
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        this.setupAppBar();

        CollapsingToolbarLayout appBarLayout = findViewById(ViewIds.collapsing_toolbar);
        // The collapsing bar gets a blank title because bindDetails shows the video title in
        // titleTv instead.
        appBarLayout.setTitle(" ");
    }

    public final void setupAppBar() {
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    public final void setupEpisodes() {
        setupEpisodeGrid();
    }

    public final void setupEpisodeGrid() {
        final RecyclerView gridView = findViewById(ViewIds.gridView);
        // Episodes are laid out five to a row.
        int colCount = 5;
        gridView.setLayoutManager(new GridLayoutManager(this, colCount));
        DetailRecyclerViewAdapter mDetailAdapter = new DetailRecyclerViewAdapter(episodes, false);
        mDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            DetailSerieEntity detailSerieEntity = episodes.get(position);
            String clickTitle = detailSerieEntity.getTitle();
            // For title "X" and an all-digit episode title "3", the label becomes "X 第3集"; any
            // other episode title leaves just "X".
            StringBuilder sb = new StringBuilder(title);
            if (TextUtils.isDigitsOnly(clickTitle)) {
                sb.append(" ").append("第").append(clickTitle).append("集");
            }
            ParseXgFrag.newInstance(detailSerieEntity.getLink(), sb.toString()).show(getSupportFragmentManager(), "parse");

            // After the parse dialog opens, the clicked cell is marked as selected and the whole
            // grid is redrawn.
            mDetailAdapter.setSelectedPosition(position);
            mDetailAdapter.notifyDataSetChanged();
        });
        gridView.setAdapter(mDetailAdapter);
    }

    public void bindDetails() {
        ((TextView) findViewById(ViewIds.titleTv)).setText(title);
        if (!TextUtils.isEmpty(rating)) {
            // The rating is appended after the title in pink, for example "Title  8.5", and is
            // also written to scoreTv with a leading space.
            Spanned source = Html.fromHtml("<font color=\"" + "#FF4081" + "\">" + rating + "</font>");
            TextView titleTv = findViewById(ViewIds.titleTv);
            titleTv.append("  ");
            titleTv.append(source);
            ((TextView) findViewById(ViewIds.scoreTv)).setText(" " + rating);
        }

        // Each detail row is hidden when its value is empty; nothing here makes a hidden row
        // visible again.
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
        if (!TextUtils.isEmpty(summary)) {
            TextView descTv = findViewById(ViewIds.summeryTv);
            // The summary is parsed as HTML, so tags in the intro text are rendered rather than
            // shown.
            Spanned desc = Html.fromHtml(summary);
            descTv.setText(desc);
        }
        // 更新集
        setupEpisodes();

        // The cover is loaded as a bitmap into BlurCoverTarget, which receives this activity.
        RequestBuilder<Bitmap> request = Glide.with(getApplicationContext()).asBitmap();
        request.load(thumb);
        request.into(new BlurCoverTarget(this));

    }

    /**
     * Static accessors that read fields from an instance; thumbIv and blurLayout stay null until
     * initView runs.
     */
    public static ImageView getThumbIv(XgDetailActivity vodDetailActivity) {
        return vodDetailActivity.thumbIv;
    }

    public static int getDefaultCount(XgDetailActivity vodDetailActivity) {
        return vodDetailActivity.defaultCount;
    }

    public static View getBlurLayout(XgDetailActivity vodDetailActivity) {
        return vodDetailActivity.blurLayout;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.xg_activity_detail;
    }

    @Override
    public void initData() {
        // optInt yields 0 when album_type is missing, so the has() check is what picks out
        // album-list items.
        int albumType = data.optInt("album_type");
        if (albumType == 3 || !data.has("album_type")) {
            findViewById(app.rr.data.ViewIds.playTv).setVisibility(View.VISIBLE);
            findViewById(app.rr.data.ViewIds.gridView).setVisibility(View.GONE);
            // The album id is read only when the button is clicked, from data as it is at that
            // moment.
            findViewById(app.rr.data.ViewIds.playTv).setOnClickListener(view -> {
                String albumId;
                if (!data.has("album_type")) {
                    // Album-list items carry their id directly as albumId.
                    albumId = data.optString("albumId");
                } else {
                    JSONObject jsonObject = data.optJSONObject("episode_link");
                    JSONArray links = jsonObject.optJSONArray("asc_link");
                    // For album_type 3, the id comes from the first asc_link entry.
                    jsonObject = links.optJSONObject(0);
                    albumId = jsonObject.optString("album_id");
                }
                String url = ConfigKeys.XIGUA + "/" + albumId;
                ParseXgFrag.newInstance(url, title).show(getSupportFragmentManager(), "parse");
            });
        } else {
            JSONObject jsonObject = data.optJSONObject("episode_link");
            JSONArray links = jsonObject == null ? null : jsonObject.optJSONArray("asc_link");
            // Episodes are added in asc_link order and then desc_link order, each using seq as its
            // title and XIGUA/id as its link. A missing episode_link leaves the list empty.
            for (int i = 0; links != null && i < links.length(); i++) {
                JSONObject link = links.optJSONObject(i);
                String title = link.optString("seq");
                String url = ConfigKeys.XIGUA + "/" + link.optString("id");
                DetailSerieEntity lot = new DetailSerieEntity(title, url);
                episodes.add(lot);
            }
            JSONArray desc_links = jsonObject == null ? null : jsonObject.optJSONArray("desc_link");
            for (int i = 0; desc_links != null && i < desc_links.length(); i++) {
                JSONObject link = desc_links.optJSONObject(i);
                String title = link.optString("seq");
                String url = ConfigKeys.XIGUA + "/" + link.optString("id");
                DetailSerieEntity lot = new DetailSerieEntity(title, url);
                episodes.add(lot);
            }
        }
        try {
            // A failure while binding is only logged, so the screen stays open with whatever was
            // already set.
            bindDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // The toolbar is set up first. The screen then goes full-screen with the status bar
        // hidden, and the detail views are cached for bindDetails.
        initToolbar();

        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fullScreen(true);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        mImmersionBar.init();
        zhuyanTv = findViewById(ViewIds.zhuyanTv);
        daoyanTv = findViewById(ViewIds.daoyanTv);
        timeTv = findViewById(ViewIds.timeTv);
        typeTv = findViewById(ViewIds.typeTv);
        countryTv = findViewById(ViewIds.countryTv);
        thumbIv = findViewById(ViewIds.thumb);
        blurLayout = findViewById(ViewIds.blurLayout);
    }

    @Override
    public void parseIntent(Intent intent) {

        // Reads the activity's own intent; the intent parameter is not used.
        String jsonData = getIntent().getStringExtra("json");
        if (jsonData != null) {
            try {
                data = new JSONObject(jsonData);
                title = data.optString("title");
                data.optInt("album_type");
                // Album-list items store lists as JSON array text, so the regex strips brackets
                // and quotes: ["A","B"] becomes A,B.
                if (!data.has("album_type")) {
                    JSONArray covers = data.optJSONArray("coverList");
                    JSONObject cover = covers != null ? covers.optJSONObject(0) : null;
                    if (cover != null) thumb = cover.optString("url");
                    actor = data.optString("actorList").replaceAll("(\\[|\\]|\")", "");
                    director = data.optString("director");
                    rating = data.optString("ratingScore");
                    // An all-digit score is read as tenths: "85" becomes "8.5" and "100" becomes
                    // "10.0". Scores that already contain a dot are left as they are.
                    if(rating.matches("\\d+")){
                        String first = rating.substring(0, rating.length() - 1);
                        rating = first + "." + rating.substring(rating.length() - 1);
                    }
                    summary = data.optString("intro");
                    country = data.optString("areaList").replaceAll("(\\[|\\]|\")", "");
                    type = data.optString("tagList").replaceAll("(\\[|\\]|\")", "");
                } else {
                    // Entries that have album_type use flat field names and take the cover from
                    // video_cover_info.
                    actor = data.optString("actor");
                    director = data.optString("director");
                    rating = data.optString("rating");
                    summary = data.optString("summary");
                    country = data.optString("area");
                    type = data.optString("album_type_cn");
                    JSONObject cover = data.optJSONObject("video_cover_info");
                    if (cover != null) thumb = cover.optString("url");
                }
            } catch (Exception e) {
                // On a parse error, fields already read keep their values and the rest keep their
                // defaults.
                e.printStackTrace();
            }

        }
    }

    /**
     * Shares "albumName content" through FileShareUtil, and does nothing when link is empty. For
     * ("X", "2", link) the text is "X 第2集".
     */
    public void play(String albumName, String subTitle, String link) {
        if(!TextUtils.isEmpty(link)){
            String content = subTitle;
            if (subTitle != null && TextUtils.isDigitsOnly(subTitle)) {
                content = "第" + subTitle + "集";
            }
            FileShareUtil.share(this, albumName + " " + content, link);
        }
    }
}
