package app.player.res;

/**
 * 播放器内置 R.id 资源 ID
 */
public final class PlayerIds {
    /**
     * These are hardcoded view IDs. findViewById with one only finds the view while the value
     * equals the ID generated for that view.
     */
    public static final int complete_container = 2131296508;
    public static final int copyIv = 2131296522;
    public static final int desc = 2131296550;
    public static final int fl_net_warning = 2131296626;
    public static final int iv_back = 2131296743;
    public static final int iv_battery = 2131296744;
    public static final int iv_close = 2131296748;
    /**
     * iv_full_screen and iv_fullscreen are distinct IDs one apart, so a view found by one is not
     * found by the other.
     */
    public static final int iv_full_screen = 2131296754;
    public static final int iv_fullscreen = 2131296755;
    public static final int iv_icon = 2131296760;
    public static final int iv_play = 2131296771;
    public static final int iv_refresh = 2131296775;
    public static final int iv_replay = 2131296777;
    public static final int iv_share = 2131296782;
    public static final int iv_skip = 2131296783;
    public static final int iv_start_play = 2131296784;
    public static final int iv_stop_fullscreen = 2131296785;
    public static final int iv_thumb = 2131296786;
    public static final int ll_bottom_container = 2131296835;
    public static final int ll_center_container = 2131296836;
    public static final int ll_replay = 2131296841;
    public static final int ll_share = 2131296842;
    public static final int ll_title_container = 2131296843;
    public static final int loading = 2131296851;
    public static final int lock = 2131296855;
    public static final int pb_bottom_progress = 2131296966;
    public static final int pb_loading = 2131296967;
    public static final int pro_percent = 2131296992;
    public static final int seekBar = 2131297102;
    public static final int toastTextView = 2131297269;
    public static final int tv_clarity = 2131297303;
    public static final int tv_curr_time = 2131297306;
    public static final int tv_message = 2131297311;
    public static final int tv_percent = 2131297314;
    public static final int tv_retry = 2131297320;
    public static final int tv_start = 2131297323;
    public static final int tv_sys_time = 2131297324;
    public static final int tv_title = 2131297327;
    public static final int tv_total_time = 2131297328;
}
