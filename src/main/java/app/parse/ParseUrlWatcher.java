/*
 * After every edit, enables the fragment's VIP parse button while isProxyNeeded accepts the
 * current text, and disables it otherwise.
 */
package app.parse;

import app.common.util.SimpleTextWatcher;

import com.cyrovia.md5.app.parse.ParseFragment;

public class ParseUrlWatcher extends SimpleTextWatcher {

    public final ParseFragment fragment;

    public ParseUrlWatcher(ParseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (ParseFragment.isProxyNeeded(this.fragment, s.toString())) {
            ParseFragment.getVipParseBtn(this.fragment).setEnabled(true);
        } else {
            ParseFragment.getVipParseBtn(this.fragment).setEnabled(false);
        }
    }
}
