/*
 * Builds a GradientDrawable from hex color strings. The fill color is always applied. Shape,
 * corner radius and stroke are each optional: -1 in an int parameter keeps the default, and a null
 * or empty stroke color means no border.
 */
package app.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DrawableFactory {

    public static GradientDrawable createBackground(int strokewidth, int radius, int gradientType, String strokeColor, String bgColor) {
        // -1 is only a placeholder here, because setStroke below runs only when strokeColor is
        // non-empty and this value has been parsed.
        int strokedidth = -1;
        if (strokeColor == null || strokeColor.equals("")) {
            strokedidth = -1;
        } else {
            strokedidth = Color.parseColor(strokeColor);
        }

        // bgColor has no fallback, so Color.parseColor throws for a null or unparseable string.
        int backgroundColor = Color.parseColor(bgColor);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);// 填充色
        if (-1 == gradientType) {
            drawable.setShape(GradientDrawable.RECTANGLE);// 矩形
        } else {
            drawable.setShape(gradientType);
        }
        if (-1 != radius) {
            drawable.setCornerRadius(radius);// 圆角
        }
        if (-1 != strokewidth && strokeColor != null && !strokeColor.equals("")) {
            drawable.setStroke(strokewidth, strokedidth); // 边框粗细及颜色
        }

        return drawable;
    }
}
