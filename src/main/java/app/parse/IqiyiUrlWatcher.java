/*
 * Mirrors the edited URL into IqiyiActivity: the handle button is enabled only while the text is
 * longer than five characters, and after each change the full text is stored as the activity's
 * url.
 */
package app.parse;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrovia.md5.app.parse.IqiyiActivity;

public class IqiyiUrlWatcher implements TextWatcher {
    public final IqiyiActivity activity;

    public IqiyiUrlWatcher(IqiyiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 5) {
            IqiyiActivity.getHandleBtn(activity).setEnabled(true);
        } else {
            IqiyiActivity.getHandleBtn(activity).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the activity's url always holds the latest text, even when
        // that text is too short to enable the button.
        IqiyiActivity.setUrl(activity, s.toString());
    }
}
