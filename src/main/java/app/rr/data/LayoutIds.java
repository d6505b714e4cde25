package app.rr.data;

/**
 * Hard-coded layout ids. They must stay equal to the generated values, or inflation picks the
 * wrong layout.
 */
public final class LayoutIds {
    public static final int activity_list_rr = 2131492924;
    public static final int activity_rr_detail = 2131492959;
    public static final int fragment_channel_filter = 2131493050;
    public static final int fragment_channel_filter_header = 2131493051;
    public static final int item_detail_recycler_view = 2131493096;
    public static final int item_head = 2131493107;
    public static final int item_home_inner_grid = 2131493113;
    public static final int item_rv = 2131493132;
    public static final int layout_empty = 2131493151;
    public static final int layout_list = 2131493156;
    public static final int rr_header = 2131493218;
    public static final int rr_item_more_film = 2131493219;
    public static final int rr_item_res_list = 2131493220;
    public static final int rr_item_select_tv = 2131493221;
}
