/*
 * Re-exports a fixed set of view IDs from the com.lx.md5 R class, each constant keeping its R.id
 * name, so player code can pass them to view lookups without importing that R class.
 */
package app.player.res;

import com.lx.md5.R;

/**
 * 播放器内置 R.id 资源 ID
 */
public final class PlayerIds {
    public static final int complete_container = R.id.complete_container;
    public static final int copyIv = R.id.copyIv;
    public static final int desc = R.id.desc;
    public static final int fl_net_warning = R.id.fl_net_warning;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_battery = R.id.iv_battery;
    public static final int iv_close = R.id.iv_close;
    /**
     * iv_full_screen and iv_fullscreen below are two separate R.id entries with different values,
     * so a lookup with one will not find a view that carries the other.
     */
    public static final int iv_full_screen = R.id.iv_full_screen;
    public static final int iv_fullscreen = R.id.iv_fullscreen;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_play = R.id.iv_play;
    public static final int iv_refresh = R.id.iv_refresh;
    public static final int iv_replay = R.id.iv_replay;
    public static final int iv_share = R.id.iv_share;
    public static final int iv_skip = R.id.iv_skip;
    public static final int iv_start_play = R.id.iv_start_play;
    public static final int iv_stop_fullscreen = R.id.iv_stop_fullscreen;
    public static final int iv_thumb = R.id.iv_thumb;
    public static final int ll_bottom_container = R.id.ll_bottom_container;
    public static final int ll_center_container = R.id.ll_center_container;
    public static final int ll_replay = R.id.ll_replay;
    public static final int ll_share = R.id.ll_share;
    public static final int ll_title_container = R.id.ll_title_container;
    /**
     * loading and pb_loading are likewise distinct IDs, as are pro_percent and tv_percent; each
     * must match the id written in the layout that declares the view.
     */
    public static final int loading = R.id.loading;
    public static final int lock = R.id.lock;
    public static final int pb_bottom_progress = R.id.pb_bottom_progress;
    public static final int pb_loading = R.id.pb_loading;
    public static final int pro_percent = R.id.pro_percent;
    /**
     * seekBar, copyIv and toastTextView use camelCase names, and the constant name must match the
     * layout id exactly, since the R.id names come from it.
     */
    public static final int seekBar = R.id.seekBar;
    public static final int toastTextView = R.id.toastTextView;
    public static final int tv_clarity = R.id.tv_clarity;
    public static final int tv_curr_time = R.id.tv_curr_time;
    public static final int tv_message = R.id.tv_message;
    public static final int tv_percent = R.id.tv_percent;
    public static final int tv_retry = R.id.tv_retry;
    public static final int tv_start = R.id.tv_start;
    public static final int tv_sys_time = R.id.tv_sys_time;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_total_time = R.id.tv_total_time;
}
