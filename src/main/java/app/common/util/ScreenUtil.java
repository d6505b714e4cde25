package app.common.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Display size in px: the app area, or the whole screen including system bars.
 */
public class ScreenUtil {

    public static Point getScreenSize(Context context) {
        Point p = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(p);
        return p;
    }

    public static Point getRealScreenSize(Context context) {
        Point p = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(p);
        return p;
    }
}
