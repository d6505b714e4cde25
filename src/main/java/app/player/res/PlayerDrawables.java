/*
 * Copies six drawable IDs from the com.lx.md5 R class into constants of the same names, so player
 * code can reference them through this package without importing that R class.
 */
package app.player.res;

import com.lx.md5.R;

/**
 * 播放器内置 R.drawable 资源 ID
 */
public final class PlayerDrawables {
    public static final int ic_palyer_brightness = R.drawable.ic_palyer_brightness;
    public static final int ic_player_fast_forward = R.drawable.ic_player_fast_forward;
    public static final int ic_player_fast_rewind = R.drawable.ic_player_fast_rewind;
    public static final int ic_player_volume_off = R.drawable.ic_player_volume_off;
    public static final int ic_player_volume_up = R.drawable.ic_player_volume_up;
    public static final int shape_float_window_bg = R.drawable.shape_float_window_bg;
}
