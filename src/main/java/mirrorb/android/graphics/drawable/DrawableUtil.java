package mirrorb.android.graphics.drawable;

import android.content.SharedPreferences;

/* Preference helper of SplashActivity. */
public class DrawableUtil {
    /** Applies the editor's changes. */
    public static void apply(Object editor) {
        if (editor != null) ((SharedPreferences.Editor) editor).apply();
    }
}
