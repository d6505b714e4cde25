package app.xigua;

public final class LayoutIds {
    /**
     * SearchResultCallback shows layout_empty when a search returns null or no items.
     */
    public static final int layout_empty = 2131493151;

    public static final int layout_list = 2131493156;

    public static final int xg_activity_detail = 2131493240;

    public static final int xg_fragment_film = 2131493241;

    public static final int xg_fragment_parse_video = 2131493242;

    public static final int xg_item_list = 2131493243;
}
