/*
 * On tab selection, replaces DetailActivity's series list with the line keyed by the tab's text
 * and redraws the detail adapter. Unselect and reselect are ignored.
 */
package app.video.detail;

import com.google.android.material.tabs.TabLayout;
import com.cyrovia.md5.app.video.DetailActivity;

import java.util.ArrayList;

public class TabSwitchListener implements TabLayout.OnTabSelectedListener {
    public final DetailActivity activity;

    public TabSwitchListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The lookup key is the tab's text, so tab labels must equal the line names used as keys.
        ArrayList series = DetailActivity.getSerieLines(activity).get(tab.getText());
        DetailActivity.getSeries(activity).clear();
        DetailActivity.getSeries(activity).addAll(series);
        DetailActivity.getDetailAdapter(activity).setUpFetchEnable(false);
        // Load-more is triggered once only five items remain before the end of the list.
        DetailActivity.getDetailAdapter(activity).setPreLoadNumber(5);
        DetailActivity.getDetailAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
