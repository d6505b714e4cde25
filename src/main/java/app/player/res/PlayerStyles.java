package app.player.res;

/**
 * 播放器内置 R.style 资源 ID
 */
public final class PlayerStyles {
    /**
     * This style ID is only valid while it equals the built style resource.
     */
    public static final int FloatWindowAnimation = 2131820785;
}
