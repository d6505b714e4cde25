package com.cyrovia.md5.app.video.frag;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.mvp.BasePresenter;
import app.video.frag.callback.QyMediaTabListener;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

/**
 * iQiyi channels (电影, 电视剧, 综艺, 动漫) as tabs over a pager; opens on the host activity's
 * "index" extra (0..3 in that order).
 */
public class QyMediaFragment extends BaseFragment {
    public static final String[] TITLES = {"电影", "电视剧", "综艺", "动漫"};
    /** positions of these channels in QyFilterFragment's channel config (电影, 剧集, 动漫, 综艺) */
    public static final int[] CHANNELS = {0, 1, 3, 2};
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qy_media;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        if (viewPager != null) return;
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return QySeriesFragment.newInstance(CHANNELS[position]);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        for (String title : TITLES) tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new QyMediaTabListener(this, viewPager));
    }

    @Override
    public void initData() {
        int index = getActivity().getIntent().getIntExtra("index", 0);
        if (index > 0 && index < TITLES.length) tabLayout.getTabAt(index).select();
    }
}
