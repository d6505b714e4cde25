/*
 * Feeds the fragment list held by a HomeActivity into a pager adapter; the page count and each
 * page come straight from that list, so changes to it must be followed by notifying the adapter.
 */
package app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrovia.md5.app.home.HomeActivity;

public class HomePagerAdapter extends FragmentPagerAdapter {
    public final HomeActivity activity;

    public HomePagerAdapter(HomeActivity activity, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return HomeActivity.getFragments(activity).size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within the list's bounds, and the cast assumes every element is a
        // Fragment.
        return (Fragment) HomeActivity.getFragments(activity).get(position);
    }
}
