/*
 * Routes player debug messages to Android logcat under the fixed tag YCVideoPlayer. The d, i and e
 * methods write at debug, info and error level, and only while the static debugEnabled flag is
 * true.
 */
package app.player.log;

import android.util.Log;

/**
 * 内置轻量日志门面
 * 用于调试日志统一输出，默认关闭，可通过 setEnabled(true) 全局开启
 */
public final class VideoLog {

    /**
     * The flag is public, so it can be set directly as well as through setEnabled.
     */
    public static boolean debugEnabled;

    /** 开启或关闭全部内置播放器日志输出 */
    public static void setEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** 当前是否允许输出日志 */
    public static boolean isEnabled() {
        return debugEnabled;
    }

    public static void d(String msg) {
        if (debugEnabled) {
            Log.d("YCVideoPlayer", msg);
        }
    }

    public static void i(String msg) {
        if (debugEnabled) {
            Log.i("YCVideoPlayer", msg);
        }
    }

    public static void e(String msg) {
        if (debugEnabled) {
            Log.e("YCVideoPlayer", msg);
        }
    }
}
