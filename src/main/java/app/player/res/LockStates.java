/*
 * Re-exports the app R class's locked and unlocked string IDs under this package.
 */
package app.player.res;

import com.lx.md5.R;

/**
 * 播放器内置 R.string 资源 ID（锁屏状态）
 */
public final class LockStates {
    public static final int locked = R.string.locked;
    public static final int unlocked = R.string.unlocked;
}
