package app.player.res;

/**
 * 播放器内置 R.layout 资源 ID
 */
public final class PlayerLayouts {
    /**
     * A layout ID passed to inflate must equal the generated one. A stale value inflates another
     * layout or fails with a resource-not-found error.
     */
    public static final int custom_toast_view = 2131492998;
    public static final int custom_video_player_bottom = 2131492999;
    public static final int custom_video_player_completed = 2131493003;
    public static final int custom_video_player_error = 2131493004;
    public static final int custom_video_player_float = 2131493005;
    public static final int custom_video_player_gesture = 2131493006;
    public static final int custom_video_player_live = 2131493007;
    public static final int custom_video_player_once_live = 2131493009;
    public static final int custom_video_player_prepare = 2131493010;
    public static final int custom_video_player_standard = 2131493011;
    public static final int custom_video_player_top = 2131493012;
}
