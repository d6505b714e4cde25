package app.video.resource;

import app.rr.data.FilterDrawableIds;

/** Drawable ids used by the filter and result lists (same values as app.rr.data.FilterDrawableIds). */
public final class FilterResources {
    public static final int filter_item_rounded_bg_normal = FilterDrawableIds.filter_item_rounded_bg_normal;
    public static final int filter_item_rounded_bg_selected = FilterDrawableIds.filter_item_rounded_bg_selected;
    public static final int gray = FilterDrawableIds.gray;
}
