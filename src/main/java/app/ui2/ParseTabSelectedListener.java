/*
 * Swaps the activity's content frame between two fragments as tabs change. Position 0 shows a
 * ParseFragment, and every other position shows an XtMainFragment. Each fragment is created on
 * first use and kept in the activity, so switching back reuses the same instance.
 */
package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.cyrovia.md5.app.ParseVideoActivity;
import com.cyrovia.md5.app.parse.ParseFragment;
import com.cyrovia.talvivo.XtMainFragment;

public class ParseTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final ParseVideoActivity activity;

    public ParseTabSelectedListener(ParseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any position other than 0 falls to the else branch, so a third tab would show the
        // XtMainFragment as well.
        if (tab.getPosition() == 0) {
            if (ParseVideoActivity.getParseFragment(activity) == null) {
                ParseVideoActivity.setParseFragment(activity, new ParseFragment());
            }
            // replace removes whatever is in R.id.frame before adding the chosen fragment.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame, ParseVideoActivity.getParseFragment(activity))
                    .commit();
        } else {
            if(ParseVideoActivity.getOtherFragment(activity)==null) {
                ParseVideoActivity.setOtherFragment(activity, new XtMainFragment());
            }
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame, ParseVideoActivity.getOtherFragment(activity))
                    .commit();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
