package app;

import androidx.viewpager.widget.ViewPager;

import com.cyrovia.md5.ScanVideoActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows the page of the selected tab and warns when that tab's app is newer than supported.
 */
public class ScanTabListener implements TabLayout.OnTabSelectedListener {
    public final ScanVideoActivity activity;
    public final ViewPager pager;

    public ScanTabListener(ScanVideoActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
        ScanVideoActivity.requestAppVersionCheck(activity, String.valueOf(tab.getText()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
