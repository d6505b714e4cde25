package app.player.res;

/**
 * 播放器内置 R.string 资源 ID（锁屏状态）
 */
public final class LockStates {
    /**
     * These are string resource IDs for display text. Resolve them with getString rather than
     * comparing them as state flags.
     */
    public static final int locked = 2131755152;
    public static final int unlocked = 2131755316;
}
