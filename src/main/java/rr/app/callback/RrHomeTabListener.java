package rr.app.callback;

import com.google.android.material.tabs.TabLayout;
import com.cyrovia.rr.app.RrHomeFragment;

public class RrHomeTabListener implements TabLayout.OnTabSelectedListener {
    private final RrHomeFragment fragment;

    public RrHomeTabListener(RrHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        RrHomeFragment.setPage(fragment, 1);
        if(tab.getTag()!=null) {
            RrHomeFragment.setCategory(fragment, (String) tab.getTag());
        }
        fragment.initData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
