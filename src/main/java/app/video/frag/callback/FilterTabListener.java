/*
 * Switches the child fragment shown in R.id.frame when a filter tab is picked. Position 1 shows
 * the RR filter page and hides the Qy one; any other position does the reverse. Each selection
 * builds one transaction on the fragment's child manager and commits it at the end.
 */
package app.video.frag.callback;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.frag.FilterFragment;
import com.cyrovia.rr.RRFilterFragment;

public class FilterTabListener implements TabLayout.OnTabSelectedListener {
    public final FilterFragment filterFragment;

    public FilterTabListener(FilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.d("FilterFragment", "onTabSelected() called with: tab = [" + tab.getPosition() + "]");
        FragmentTransaction fragmentTransaction = filterFragment.getChildFragmentManager().beginTransaction();

        // Any position other than 1 falls to the Qy page. That page must already be in the child
        // manager, since it is only shown or hidden here.
        if (tab.getPosition() == 1) {
            // The RR page is created and added on its first selection only; later selections reuse
            // it through show and hide rather than adding it again.
            if (FilterFragment.getRrFilterFragment(filterFragment) == null) {
                FilterFragment.setRrFilterFragment(filterFragment, new RRFilterFragment());
                fragmentTransaction.add(R.id.frame, FilterFragment.getRrFilterFragment(filterFragment));
                fragmentTransaction.hide(FilterFragment.getQyFilterFragment(filterFragment));
            } else {
                fragmentTransaction.show(FilterFragment.getRrFilterFragment(filterFragment));
                fragmentTransaction.hide(FilterFragment.getQyFilterFragment(filterFragment));
            }
        } else {
            if (FilterFragment.getRrFilterFragment(filterFragment) != null) fragmentTransaction.hide(FilterFragment.getRrFilterFragment(filterFragment));
            fragmentTransaction.show(FilterFragment.getQyFilterFragment(filterFragment));
        }

        // A plain commit throws IllegalStateException once the state is saved; this avoids that,
        // but the switch may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Leaving or reselecting a tab needs no work, since onTabSelected of the newly chosen tab sets
     * both pages itself.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
