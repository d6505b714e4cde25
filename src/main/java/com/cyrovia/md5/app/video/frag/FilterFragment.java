package com.cyrovia.md5.app.video.frag;

import app.ui.mvp.BasePresenter;
import app.video.frag.callback.FilterTabListener;

import com.cyrovia.rr.RRFilterFragment;
import com.cyrovia.video.fragment.QyFilterFragment;
import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

/** Film library: an iQiyi filter tab and an rr.tv filter tab over one frame (FilterTabListener swaps them). */
public class FilterFragment extends BaseFragment {
    public QyFilterFragment qyFilterFragment;
    public RRFilterFragment rrFilterFragment;
    public TabLayout tabLayout;

    public static RRFilterFragment getRrFilterFragment(FilterFragment f) {
        return f.rrFilterFragment;
    }

    public static void setRrFilterFragment(FilterFragment f, RRFilterFragment fragment) {
        f.rrFilterFragment = fragment;
    }

    public static QyFilterFragment getQyFilterFragment(FilterFragment f) {
        return f.qyFilterFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        if (tabLayout != null) return;
        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("国内"));
        tabLayout.addTab(tabLayout.newTab().setText("美剧&外剧"));
        qyFilterFragment = new QyFilterFragment();
        getChildFragmentManager().beginTransaction().add(R.id.frame, qyFilterFragment).commitAllowingStateLoss();
    }

    @Override
    public void initListener() {
        tabLayout.addOnTabSelectedListener(new FilterTabListener(this));
    }

    @Override
    public void initData() {
    }
}
