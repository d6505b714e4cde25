/*
 * Re-exports eleven layout IDs from the com.lx.md5 R class under their R.layout names, for
 * inflating the player's toast and its bottom, top, standard, error, completed, float, gesture,
 * prepare and live views.
 */
package app.player.res;

import com.lx.md5.R;

/**
 * 播放器内置 R.layout 资源 ID
 */
public final class PlayerLayouts {
    public static final int custom_toast_view = R.layout.custom_toast_view;
    public static final int custom_video_player_bottom = R.layout.custom_video_player_bottom;
    public static final int custom_video_player_completed = R.layout.custom_video_player_completed;
    public static final int custom_video_player_error = R.layout.custom_video_player_error;
    public static final int custom_video_player_float = R.layout.custom_video_player_float;
    public static final int custom_video_player_gesture = R.layout.custom_video_player_gesture;
    /**
     * custom_video_player_live and custom_video_player_once_live are separate layout resources
     * with distinct IDs; picking one inflates only that file.
     */
    public static final int custom_video_player_live = R.layout.custom_video_player_live;
    public static final int custom_video_player_once_live = R.layout.custom_video_player_once_live;
    public static final int custom_video_player_prepare = R.layout.custom_video_player_prepare;
    public static final int custom_video_player_standard = R.layout.custom_video_player_standard;
    public static final int custom_video_player_top = R.layout.custom_video_player_top;
}
