/*
 * Copies a style record's title, pixel size, weight, color, line spacing and letter spacing onto a
 * TextView.
 */
package app.crypto;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyrovia.md5.record.StyleEntity;

public class TextViewStyler {
    public static void applyStyle(TextView textView, StyleEntity entity) {
        // Appending "" makes a null title show as the text "null" instead of passing null.
        textView.setText(entity.getTitle() + "");
        // Size is applied as raw pixels, with no density scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, entity.getFontSize());
        if (entity.isBold()) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // parseColor throws IllegalArgumentException when the color string can't be parsed.
        textView.setTextColor(Color.parseColor(entity.getFontColor()));
        float lineSape = entity.getLineSpace();
        // Keeps the view's current extra spacing and uses the record's line space as the
        // multiplier.
        textView.setLineSpacing(textView.getLineSpacingExtra(), lineSape);
        textView.setLetterSpacing(entity.getLetterSpace());
    }
}
