/*
 * Links a TabLayout to a ViewPager; the library base class moves the pager to the selected tab's
 * page, and this override only delegates to it.
 */
package app.video.frag.callback;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyrovia.md5.app.video.frag.QyMediaFragment;

public class QyMediaTabListener extends TabLayout.ViewPagerOnTabSelectedListener {
    public final QyMediaFragment qyMediaFragment;
    public QyMediaTabListener(QyMediaFragment qyMediaFragment, ViewPager viewPager) {
        super(viewPager);
        this.qyMediaFragment = qyMediaFragment;
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
    }
}
