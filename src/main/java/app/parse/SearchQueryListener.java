/*
 * Drives the result list from the activity's SearchView: each text change runs a search, and
 * clearing the box reloads the full data through initData.
 */
package app.parse;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.cyrovia.md5.app.parse.ParseRsActivity;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final ParseRsActivity activity;

    public SearchQueryListener(ParseRsActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            activity.initData();
        } else {
            activity.search(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.search(query);
        // Returning false lets the SearchView also run its default submit action.
        return false;
    }

}
