package app.rr.data;

/**
 * Hard-coded resource ids. They must equal the generated values, or lookups get the wrong
 * drawable.
 */
public final class FilterDrawableIds {
    public static final int filter_item_rounded_bg_normal = 2131230891;
    public static final int filter_item_rounded_bg_selected = 2131230892;
    public static final int gray = 2131230894;
}
