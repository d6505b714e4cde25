/*
 * Live-previews a typed colour: once the trimmed text is a #RRGGBB or #AARRGGBB hex code, it
 * recolours the activity's title field and stores that same string as the font colour.
 */
package app.recorder;

import android.graphics.Color;
import android.text.Editable;

import app.common.util.SimpleTextWatcher;

import com.cyrovia.md5.record.FontSetActivity;

public class ColorTextWatcher extends SimpleTextWatcher {
    public final FontSetActivity activity;

    public ColorTextWatcher(FontSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();
        // Partial input such as "#12f" while typing matches neither form and is ignored, so the
        // last valid colour stays.
        if (input.matches("#[0-9a-fA-F]{8}|#[0-9a-fA-F]{6}")) {
            FontSetActivity.getTitleEt(activity).setTextColor(Color.parseColor(input));
            FontSetActivity.setFontColor(activity, input);
        }
    }
}
