/*
 * Hosts the short-video screen: a toolbar, a TabLayout kept in step with a ViewPager of four
 * fragments, and an intro menu item that opens WebviewActivity. parseIntent records whether "from"
 * equals "service", and initData then opens page 1. The static rsData array is the hand-off point
 * that BatchRsActivity reads, and this activity clears it in initView and onDestroy.
 */
package com.cyrovia.md5.app.parse.shortvideo;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.util.ConfigKeys;
import app.ui.mvp.BasePresenter;
import app.parse.handler.ParseShortVideoTabListener;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.parse.shortvideo.frag.BatchParseFragment;
import com.cyrovia.md5.app.parse.shortvideo.frag.QuickParseFragment;
import com.cyrovia.md5.app.parse.shortvideo.frag.ShortVideoListFrag;
import com.cyrovia.md5.app.parse.shortvideo.frag.SingleParseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ParseShortVideoActivity extends BaseMvpActivity implements View.OnClickListener {
    public SectionsPagerAdapter pagerAdapter;
    public ViewPager mViewPager;
    public TabLayout tabLayout;

    /**
     * Static, so it outlives any one instance; BatchRsActivity copies it in parseIntent.
     */
    public static JSONArray rsData;
    public boolean fromService = false;

    public static TabLayout getTabLayout(ParseShortVideoActivity activity) {
        return activity.tabLayout;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Calling equals on the literal gives false instead of throwing when the extra is missing.
        fromService = "service".equals(intent.getStringExtra("from"));
    }

    @Override
    public void initData() {
        if (fromService) {
            // Index 1 is QuickParseFragment in the order built by initView, which must have set
            // mViewPager first.
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("短视频去水印");
        // Results from an earlier visit are dropped when the screen is built again.
        rsData = null;
        tabLayout = findViewById(R.id.tabs);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SingleParseFragment());
        fragments.add(new QuickParseFragment());
        fragments.add(new BatchParseFragment());
        // This order fixes the page indices 0 to 3 used by setCurrentItem.
        fragments.add(new ShortVideoListFrag());

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(pagerAdapter);
        // The two listeners sync both ways: swiping selects the matching tab, and selecting a tab
        // moves the pager. ParseShortVideoTabListener also receives every tab selection.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        tabLayout.addOnTabSelectedListener(new ParseShortVideoTabListener(this));
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parse_short_video;
    }

    @Override
    public void onClick(View v) {
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the tabs declared in the layout, not fragments.size().
            // getItem indexes the four-element list, so more than four tabs would make it throw.
            return tabLayout.getTabCount();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_parse_short_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_intro) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "说明");
            // Opens ConfigKeys.shortVideoIntroUrl in WebviewActivity under the title "说明".
            intent.putExtra("url", ConfigKeys.shortVideoIntroUrl);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing it on destroy keeps a later screen from showing these results.
        rsData = null;
    }
}
