/*
 * Watches SearchActivity's search box. Whenever the text becomes empty, including when it is
 * cleared, it shows the history panel and reloads the history; non-empty changes and the
 * before/after callbacks do nothing.
 */
package app.video.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cyrovia.md5.app.video.SearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            activity.showHistoryPanel();
            activity.loadHistory();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
