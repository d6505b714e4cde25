package com.cyrovia.rr.app;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.rr.data.ChannelCatalog;
import app.rr.data.RrApi;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;

import com.cyrovia.md5.app.video.MoreFilmActivity;
import com.cyrovia.rr.entity.FilmSection;
import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rr.app.callback.RrHomeSectionCallback;
import rr.app.callback.RrHomeTabListener;

/**
 * rr.tv home ("美剧&外剧"): a tab per drama category (ChannelCatalog.dramaTabs, the tab tag is the
 * channel position sent to RrApi.getChannelIndex) over a paged list of sections; each section is a
 * header row and a row of titles ({dramaId, title, coverUrl, score}); a title opens RrAppDetailActivity, a
 * header's 更多 lists the row in MoreFilmActivity.
 */
public class RrHomeFragment extends BaseFragment {
    public int page = 1;
    public String category;
    public boolean more = true;
    public List<FilmSection> sections = new ArrayList<>();
    public RrHomeAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public TabLayout tabLayout;

    public static int getPage(RrHomeFragment f) { return f.page; }
    public static void setPage(RrHomeFragment f, int page) { f.page = page; }
    public static List<FilmSection> getSections(RrHomeFragment f) { return f.sections; }
    public static RrHomeAdapter getAdapter(RrHomeFragment f) { return f.adapter; }
    public static boolean hasMore(RrHomeFragment f) { return f.more; }
    public static SwipeRefreshLayout getSwipeRefreshLayout(RrHomeFragment f) { return f.swipeRefreshLayout; }
    public static void setCategory(RrHomeFragment f, String category) { f.category = category; }

    /** The first page of a category scrolls back to the top. */
    public static void onLoadFinished(RrHomeFragment f) {
        if (f.page == 1) f.recyclerView.scrollToPosition(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rr_home;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        if (adapter != null) return;
        tabLayout = rootView.findViewById(R.id.tabs);
        String[] tabs = ChannelCatalog.getInstance().dramaTabs;
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]).setTag(String.valueOf(i)), false);
        }
        category = "0";
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RrHomeAdapter(sections);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        tabLayout.addOnTabSelectedListener(new RrHomeTabListener(this));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            initData();
        });
        adapter.setOnLoadMoreListener(() -> {
            page++;
            initData();
        }, recyclerView);
        adapter.setItemClickListener((entity, name, id) -> openDetail(getActivity(), id, name, entity.optString("coverUrl")));
        // 更多 on a header lists the titles of the row below it.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            try {
                JSONArray items = sections.get(position + 1).t, more = new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    more.put(new JSONObject().put("thumb", item.optString("coverUrl")).put("title", item.optString("title"))
                            .put("tag", item.optString("score")).put("link", item.optString("dramaId")));
                }
                startActivity(new Intent(getActivity(), MoreFilmActivity.class).putExtra("json", more.toString())
                        .putExtra("title", sections.get(position).header).putExtra("rr", true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Opens the rr detail of a title. */
    public static void openDetail(Context context, String id, String title, String cover) {
        try {
            JSONObject json = new JSONObject().put("id", id).put("title", title).put("cover", cover);
            context.startActivity(new Intent(context, RrAppDetailActivity.class).putExtra("json", json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        final int p = page;
        final String position = category;
        Observable.create((ObservableOnSubscribe<List<FilmSection>>) emitter -> {
            List<FilmSection> list = new ArrayList<>();
            try {
                JSONObject root = new JSONObject(RrApi.getChannelIndex(p, position));
                JSONObject data = root.optJSONObject("data");
                JSONArray array = data.optJSONArray("sections");
                more = !data.optBoolean("isEnd");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject section = array.optJSONObject(i);
                    JSONArray items = section.optJSONArray("content");
                    if (items == null || items.length() == 0) continue;
                    list.add(new FilmSection(true, section.optString("name")));
                    list.add(new FilmSection(items));
                }
            } catch (Exception e) {
                e.printStackTrace();
                more = false;
            }
            emitter.onNext(list);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this)).subscribe(new RrHomeSectionCallback(this, null, false));
    }
}
