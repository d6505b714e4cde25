/*
 * Watches the activity's url input: more than five characters enable its handle button, and after
 * each edit the full text is copied into the activity's url.
 */
package app.parse;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrovia.md5.app.parse.XiguaActivity;

public class TitleTextWatcher implements TextWatcher{

    private final XiguaActivity activity;

    public TitleTextWatcher(XiguaActivity activity){
        this.activity=activity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A six-character text enables the button; five or fewer, including empty, disable it.
        if (s.length() > 5) {
            XiguaActivity.getHandleBtn(activity).setEnabled(true);
        } else {
            XiguaActivity.getHandleBtn(activity).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        XiguaActivity.setUrl(activity, s.toString());
    }


}
