/*
 * Enables the deep-parse activity's handle button only while the typed text is longer than five
 * characters; the before and after callbacks do nothing.
 */
package app.parse;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrovia.md5.app.parse.DeepParseActivity;

public class DeepParseUrlWatcher implements TextWatcher {

    public final DeepParseActivity deepParseActivity;

    public DeepParseUrlWatcher(DeepParseActivity deepParseActivity) {
        this.deepParseActivity = deepParseActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked again on every edit, so deleting text turns the button off again: "http:" (5
        // characters) leaves it disabled, "http:/" (6) enables it.
        if (s.length() > 5) {
            DeepParseActivity.getHandleBtn(deepParseActivity).setEnabled(true);
        } else {
            DeepParseActivity.getHandleBtn(deepParseActivity).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
