package app.xigua;

import com.lx.md5.R;

/**
 * Holds layout resource ids copied from the app's R class, so classes in this package refer to
 * layouts through one place.
 */
public final class LayoutIds {
    public static final int layout_empty = R.layout.layout_empty;

    public static final int layout_list = R.layout.layout_list;

    public static final int xg_activity_detail = R.layout.xg_activity_detail;

    public static final int xg_fragment_film = R.layout.xg_fragment_film;

    public static final int xg_fragment_parse_video = R.layout.xg_fragment_parse_video;

    public static final int xg_item_list = R.layout.xg_item_list;
}
