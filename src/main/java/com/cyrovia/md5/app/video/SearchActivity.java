/*
 * Search screen that switches between a history panel of past queries and a pager of per-source
 * result fragments. initView creates the fragments and their tabs in matching order; initListener
 * wires the back and search buttons, the keyboard search action and the two-way sync between pager
 * and tabs. initData shows the history and, when the launching intent carried a "key" extra, runs
 * that search. search() shows the results panel, stores the query in HistoryStore and posts it as
 * a KeyHolder event on the default EventBus for subscribers.
 */
package com.cyrovia.md5.app.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.app.common.module.history.HistoryStore;
import app.video.detail.SearchTextWatcher;
import app.common.util.AppVersion;
import app.common.util.ConfigKeys;
import app.common.util.ConfigLookup;
import app.git.ad.AdManager;
import app.iqiyi.crypto.KeyHolder;
import app.ui.mvp.BasePresenter;
import com.gyf.immersionbar.ImmersionBar;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.video.frag.QySearchFrag;
import com.cyrovia.md5.app.video.frag.RrSearchFrag;
import com.cyrovia.md5.app.video.frag.XgSearchFragment;
import com.cyrovia.md5.fragment.SearchFrag2;
import com.cyrovia.md5.widget.FlowLayout;
import com.cyrovia.valnetia.TjsSearchFrag;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseMvpActivity {
    public EditText searchEt;
    public TabLayout tabLayout;
    public ViewPager mViewPager;
    public SectionsPagerAdapter pagerAdapter;
    public List<Fragment> fragments = new LinkedList<>();
    public LinearLayout historyLl;
    public FlowLayout historyFlow;
    /**
     * Set from the intent's "key" extra and refreshed by the search button; it can become null
     * when the extra is absent, which TextUtils.isEmpty tolerates.
     */
    public String keyword="";
    @Override
    public void initData() {
        loadHistory();
        // Runs 100 ms later through the view's queue; it relies on initView having already
        // assigned searchEt.
        searchEt.postDelayed(() -> {
            if (!TextUtils.isEmpty(keyword)) {
                this.searchEt.setText(keyword);
                this.search(keyword);
            }
        }, 100);

    }

    @Override
    public void initListener() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.img_search).setOnClickListener(v -> {
            // Only the button path stores the text in keyword; the keyboard action below searches
            // without updating it.
            keyword = searchEt.getText().toString();
            search(keyword);
        });

        searchEt.addTextChangedListener(new SearchTextWatcher(this));
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action; any other action returns false and keeps
            // its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            } else {
                return false;
            }
        });
        // The two listeners keep pager page and selected tab in step in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));


    }

    @Override
    public void initView() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.titleBar(R.id.titleFl);
        statusBar.init();
        searchEt = findViewById(R.id.et_text);
        historyLl = findViewById(R.id.historyLl);
        historyFlow = findViewById(R.id.historyfl);
        findViewById(R.id.clearIv).setOnClickListener(v -> clearHistory());
        tabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.viewPager);
        // Every fragment is added together with one tab, so tab i and fragment i match; the
        // adapter counts tabs, so adding one without the other breaks getItem.
        fragments.add(new QySearchFrag());
        tabLayout.addTab(tabLayout.newTab().setText("聚合"));
        if (ConfigKeys.SHOW_YOUXUAN) {
            tabLayout.addTab(tabLayout.newTab().setText("优选"));
            fragments.add(new TjsSearchFrag());
        }
        fragments.add(new RrSearchFrag());
        tabLayout.addTab(tabLayout.newTab().setText("外剧"));

        fragments.add(new XgSearchFragment());
        tabLayout.addTab(tabLayout.newTab().setText("蓝光"));
        try {
            // Labels count the fragments so far: with SHOW_YOUXUAN off there are three fixed tabs,
            // so the first source is "来源4". If the lookup throws, the pairs already added stay and
            // the rest are skipped.
            for (String sourceKey : ConfigLookup.getSourceKeys()) {
                fragments.add(SearchFrag2.newInstance(sourceKey));
                tabLayout.addTab(tabLayout.newTab().setText("来源" + fragments.size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tabs stay hidden until showResultPanel makes them visible.
        tabLayout.setVisibility(View.GONE);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        new AdManager().hideAd(this);
    }

    /**
     * Returns true and does nothing for null or empty text; otherwise it runs the version check,
     * switches panels, records history and then posts the event.
     */
    public final boolean search(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        AppVersion.checkVersion(this);
        showResultPanel();
        new HistoryStore(getApplicationContext()).add(s);
        EventBus.getDefault().post(new KeyHolder(s));
        return false;
    }

    public String getSearchKey() {
        return searchEt.getText().toString();
    }

    /** The search box's text for a tab hosted by SearchActivity (its first search), else "". */
    public static String searchKeyOf(Activity activity) {
        if (activity instanceof SearchActivity) {
            String key = ((SearchActivity) activity).getSearchKey();
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
        }
        return "";
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {
        this.keyword = intent.getStringExtra("key");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Inner class, so getCount reads the outer activity's tabLayout while getItem reads the shared
     * list passed in.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return tabLayout.getTabCount();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Hides the panel and empties the store; the chips already in historyFlow are not removed
     * here.
     */
    public final void clearHistory() {
        historyLl.setVisibility(View.GONE);
        new HistoryStore(this).clear();
    }

    public final void loadHistory() {
        HistoryStore store = new HistoryStore(getApplicationContext());
        List<String> strings = store.load();
        showHistoryPanel();
        historyFlow.clear();
        historyFlow.setItems(strings);
        // Tapping a history chip fills the box, puts the cursor at the end and searches that text.
        historyFlow.setOnItemClickListener(s -> {
            this.searchEt.setText(s);
            this.searchEt.setSelection(searchEt.getText().length());
            search(s);
        });
    }

    public final void showResultPanel() {
        // The history panel becomes INVISIBLE and keeps its space, while showHistoryPanel sets the
        // tabs to GONE.
        historyLl.setVisibility(View.INVISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    public final void showHistoryPanel() {
        historyLl.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.INVISIBLE);
    }
}
