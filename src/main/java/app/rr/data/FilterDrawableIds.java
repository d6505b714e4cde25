/*
 * Copies three drawable resource ids from the generated R class into constants of this package.
 */
package app.rr.data;

import com.lx.md5.R;

/**
 * Drawable ids from the generated resource table.
 */
public final class FilterDrawableIds {
    public static final int filter_item_rounded_bg_normal = R.drawable.filter_item_rounded_bg_normal;
    public static final int filter_item_rounded_bg_selected = R.drawable.filter_item_rounded_bg_selected;
    public static final int gray = R.drawable.gray;
}
