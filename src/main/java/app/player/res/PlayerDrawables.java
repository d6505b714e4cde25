package app.player.res;

/**
 * 播放器内置 R.drawable 资源 ID
 */
public final class PlayerDrawables {
    /**
     * These are fixed int values, so they only resolve while they equal the IDs the app's
     * resources were built with.
     */
    public static final int ic_palyer_brightness = 2131230960;
    public static final int ic_player_fast_forward = 2131230975;
    public static final int ic_player_fast_rewind = 2131230976;
    public static final int ic_player_volume_off = 2131230986;
    public static final int ic_player_volume_up = 2131230987;
    public static final int shape_float_window_bg = 2131231086;
}
