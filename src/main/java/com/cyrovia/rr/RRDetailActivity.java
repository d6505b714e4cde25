package com.cyrovia.rr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.main.share.FileShareUtil;
import app.rr.data.DetailBitmapTarget;
import app.rr.data.DetailJsonCallback;
import app.rr.data.LayoutIds;
import app.rr.data.RrApi;
import app.rr.data.ViewIds;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.util2.ToastHelper;

import com.bumptech.glide.Glide;
import com.cyrovia.rr.adapter.DetailRecyclerViewAdapter;
import com.pellarex.baselib.base.BaseMvpActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Detail of a title from the rr.tv filter tab (extras id, title, thumb): facts from
 * RrApi.getFilterInfo through DetailJsonCallback, a blurred poster header and an episode row.
 * An episode resolves its m3u8 through RrApi.getMediaInfo and plays it.
 */
public class RRDetailActivity extends BaseMvpActivity {
    public String id, title, thumb, desc, area, plots, year, score, playDateInfo;
    public ArrayList<String> episodeNos = new ArrayList<>();
    public ArrayList<String> episodeKeys = new ArrayList<>();
    public ImageView thumbIv;
    public View blurLayout;
    public int blurScale = 8;

    public static void setTitleText(RRDetailActivity a, String v) { a.title = v; }
    public static void setDesc(RRDetailActivity a, String v) { a.desc = v; }
    public static void setArea(RRDetailActivity a, String v) { a.area = v; }
    public static void setPlots(RRDetailActivity a, String v) { a.plots = v; }
    public static void setYear(RRDetailActivity a, String v) { a.year = v; }
    public static String getScore(RRDetailActivity a) { return a.score; }
    public static void setScore(RRDetailActivity a, String v) { a.score = v; }
    public static void setPlayDateInfo(RRDetailActivity a, String v) { a.playDateInfo = v; }
    public static ArrayList<String> getEpisodeNos(RRDetailActivity a) { return a.episodeNos; }
    public static ArrayList<String> getEpisodeKeys(RRDetailActivity a) { return a.episodeKeys; }
    public static ImageView getThumbView(RRDetailActivity a) { return a.thumbIv; }
    public static int getBlurScale(RRDetailActivity a) { return a.blurScale; }
    public static View getBlurLayout(RRDetailActivity a) { return a.blurLayout; }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_rr_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        thumb = getIntent().getStringExtra("thumb");
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // the layout's toolbar serves only under a theme without a window action bar
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> finish());
        } else {
            toolbar.setVisibility(View.GONE);
        }
        thumbIv = findViewById(ViewIds.thumb);
        blurLayout = findViewById(ViewIds.blurLayout);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {
            try {
                emitter.onNext(new JSONObject(RrApi.get(RrApi.getFilterInfo(id))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this)).subscribe(new DetailJsonCallback(this, this));
    }

    private void setRow(int viewId, String label, String value) {
        TextView tv = findViewById(viewId);
        if (TextUtils.isEmpty(value)) tv.setVisibility(View.GONE);
        else tv.setText(label + value);
    }

    public void refreshViews() {
        ((TextView) findViewById(ViewIds.titleTv)).setText(title);
        setRow(ViewIds.scoreTv, "", score);
        setRow(ViewIds.typeTv, "类型：", plots);
        setRow(ViewIds.countryTv, "国家：", area);
        setRow(ViewIds.timeTv, "年份：", year);
        setRow(ViewIds.statusTv, "", playDateInfo);
        if (!TextUtils.isEmpty(desc)) ((TextView) findViewById(ViewIds.summeryTv)).setText(Html.fromHtml(desc));

        RecyclerView grid = findViewById(ViewIds.gridView);
        grid.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        DetailRecyclerViewAdapter adapter = new DetailRecyclerViewAdapter(episodeNos);
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            playEpisode(episodeNos.get(position), episodeKeys.get(position));
        });
        grid.setAdapter(adapter);

        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(getApplicationContext()).asBitmap().load(thumb).into(new DetailBitmapTarget(this));
        }
    }

    public final void playEpisode(String no, String key) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String url = "";
            try {
                JSONObject object = new JSONObject(RrApi.getMediaInfo(id, key));
                url = object.optJSONObject("data").optJSONObject("moviePlayInfo").optJSONObject("m3u8").optString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onNext(url);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this)).subscribe(url -> {
            if (TextUtils.isEmpty(url)) ToastHelper.show("解析失败");
            else FileShareUtil.play(this, title + " 第" + no + "集", url);
        }, Throwable::printStackTrace);
    }
}
