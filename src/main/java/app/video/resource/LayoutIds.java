package app.video.resource;

import com.lx.md5.R;

/** Layout ids for the iQiyi/valnetia lists and filters (pinned ones equal app.rr.data.LayoutIds). */
public final class LayoutIds {
    public static final int fragment_channel_filter = R.layout.fragment_channel_filter;
    public static final int fragment_channel_filter_header = R.layout.fragment_channel_filter_header;
    public static final int item_detail_zy = R.layout.item_detail_zy;
    public static final int item_qiyi_list = R.layout.item_qiyi_list;
    public static final int item_res_list = R.layout.item_res_list;
    public static final int item_select_tv = R.layout.item_select_tv;
    public static final int item_video_detail = R.layout.item_video_detail;
    public static final int layout_empty = R.layout.layout_empty;
    public static final int layout_list = R.layout.layout_list;
}
