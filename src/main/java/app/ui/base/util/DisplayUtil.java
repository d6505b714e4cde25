package app.ui.base.util;

import android.content.Context;

import app.common.util.DensityUtil;

/**
 * The same conversions as DensityUtil, under the name some screens import.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }
}
