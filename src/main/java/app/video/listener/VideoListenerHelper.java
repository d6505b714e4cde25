/*
 * Holds one static hook for video size changes. It takes a listener, a width and a height, and
 * does nothing with any of them.
 */
package app.video.listener;

import com.google.android.exoplayer2.video.VideoListener;

/**
 * {@link VideoListener} 的扩展方法类，方法均为空实现。
 */
public final class VideoListenerHelper {

  public static void notifyVideoSizeChanged(
      VideoListener videoListener,
      int width,
      int height) {}

}
