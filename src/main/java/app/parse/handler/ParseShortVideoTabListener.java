package app.parse.handler;

import com.cyrovia.md5.app.parse.shortvideo.ParseShortVideoActivity;
import com.cyrovia.md5.app.parse.shortvideo.frag.ShortVideoListFrag;
import com.google.android.material.tabs.TabLayout;

/**
 * Reloads the downloaded-clips tab each time it is selected, so clips saved meanwhile show up.
 */
public class ParseShortVideoTabListener implements TabLayout.OnTabSelectedListener {
    public final ParseShortVideoActivity activity;

    public ParseShortVideoTabListener(ParseShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Object frag = activity.pagerAdapter.getItem(tab.getPosition());
        if (frag instanceof ShortVideoListFrag && ((ShortVideoListFrag) frag).getView() != null) {
            ((ShortVideoListFrag) frag).loadData();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
