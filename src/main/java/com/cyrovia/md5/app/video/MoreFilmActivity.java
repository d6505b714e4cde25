/*
 * Shows a three-column grid of titles passed as a JSON array in the "json" intent extra, and
 * offers a search menu. parseIntent must run before initView because rr chooses the adapter class
 * that initView creates. initView must run before initListener and initData, which both use that
 * adapter. A tap opens either the rr detail or a MainSiteParseFrag dialog for the entry's link.
 */
package com.cyrovia.md5.app.video;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.common.util.DensityUtil;
import app.common.util.ConfigKeys;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.pellarex.baselib.utils.GridItemDecoration;
import com.cyrovia.md5.app.video.adapter.MoreFilmAdapter;
import com.cyrovia.rr.app.RrHomeFragment;
import com.cyrovia.video.fragment.MainSiteParseFrag;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreFilmActivity extends BaseMvpActivity {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<ListEntity, BaseViewHolder> adapter;
    public String jsonData;
    public String title;
    /** Titles of the rr home: rr's grid cell, and a tap opens the rr detail (link is the drama id). */
    public boolean rr;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {
        // A missing or malformed "json" extra makes initData fail inside its try, and the grid
        // then stays empty.
        jsonData = intent.getStringExtra("json");
        title = intent.getStringExtra("title");
        rr = intent.getBooleanExtra("rr", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void initListener() {
        // title is overwritten with the tapped entry's title before either screen is opened.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ListEntity entity = this.adapter.getItem(position);
            title = entity.getTitle();
            if (rr) {
                RrHomeFragment.openDetail(this, entity.getLink(), title, entity.getThumb());
                return;
            }
            MainSiteParseFrag fragment = MainSiteParseFrag.newInstance(entity.getLink(), ConfigKeys.FN, title);
            fragment.show(getSupportFragmentManager(), "parse");
        });
    }

    @Override
    public void initData() {
        try {
            // Each object yields thumb, title, tag and link. A thumb or link starting with "//"
            // gets "https:" put in front, so it becomes an absolute https URL.
            JSONArray array = new JSONArray(jsonData);
            List<ListEntity> entityList = new LinkedList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ListEntity entity = new ListEntity();
                String thumb = object.optString("thumb");
                if (thumb != null && thumb.startsWith("//")) {
                    thumb = "https:" + thumb;
                }
                entity.setThumb(thumb);
                String title = object.optString("title");
                entity.setTitle(title);
                String tag = object.optString("tag");
                entity.setTag(tag);
                String link = object.optString("link");
                if (link != null && link.startsWith("//")) {
                    link = "https:" + link;
                }
                entity.setLink(link);
                entityList.add(entity);
            }
            // The list is set only after every object has parsed. Any error is printed and leaves
            // the adapter with its previous contents.
            adapter.setNewData(entityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.res_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item opens SearchActivity. Other items go to the default handling.
        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        this.recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        // Three columns, with 6dp converted to pixels used as both margin and spacing, edges
        // included and drawn transparent.
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(lm);
        int space = DensityUtil.dp2px(this, 6f);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(this);
        builder.color(android.R.color.transparent);
        builder.margin(space, space);
        builder.spacing(space);
        builder.showLastLine(false);
        builder.includeEdge(true);
        GridItemDecoration decoration = builder.build();
        this.recyclerView.addItemDecoration(decoration);
        // rr selects the rr adapter class. Both adapters start empty until initData fills them.
        adapter = rr ? new com.cyrovia.rr.adapter.MoreFilmAdapter(new LinkedList<>()) : new MoreFilmAdapter(new LinkedList<>());
        this.recyclerView.setAdapter(adapter);
    }
}
