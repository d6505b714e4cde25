/*
 * Copies layout resource ids from the generated R class into constants of this package, one field
 * per layout with the same name.
 */
package app.rr.data;

import com.lx.md5.R;

/**
 * Layout ids from the generated resource table.
 */
public final class LayoutIds {
    public static final int activity_list_rr = R.layout.activity_list_rr;
    public static final int activity_rr_detail = R.layout.activity_rr_detail;
    public static final int fragment_channel_filter = R.layout.fragment_channel_filter;
    public static final int fragment_channel_filter_header = R.layout.fragment_channel_filter_header;
    public static final int item_detail_recycler_view = R.layout.item_detail_recycler_view;
    public static final int item_head = R.layout.item_head;
    public static final int item_home_inner_grid = R.layout.item_home_inner_grid;
    public static final int item_rv = R.layout.item_rv;
    /**
     * FilterListCallback passes this to the adapter as the empty view when a filtered page returns
     * no items.
     */
    public static final int layout_empty = R.layout.layout_empty;
    public static final int layout_list = R.layout.layout_list;
    public static final int rr_header = R.layout.rr_header;
    public static final int rr_item_more_film = R.layout.rr_item_more_film;
    public static final int rr_item_res_list = R.layout.rr_item_res_list;
    public static final int rr_item_select_tv = R.layout.rr_item_select_tv;
}
