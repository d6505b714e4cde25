/*
 * Offers static hooks for renderer events: enabling, decoder set-up, format change, dropped
 * frames, size change, first rendered frame and disabling. Each hook takes a
 * VideoRendererEventListener plus event data, and none of them calls the listener or keeps state.
 */
package app.video.listener;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * {@link VideoRendererEventListener} 的扩展方法类，方法均为空实现。
 */
public final class VideoRendererEventHelper {

  public static void notifyEnabled(
      VideoRendererEventListener videoRendererEventListener, DecoderCounters counters) {}

  /**
   * The timestamps are accepted but not recorded, so nothing here measures decoder set-up.
   */
  public static void notifyDecoderInitialized(
      VideoRendererEventListener videoRendererEventListener,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  public static void notifyInputFormatChanged(
      VideoRendererEventListener videoRendererEventListener, Format format) {}

  /**
   * droppedFrameCount and elapsedMs are not added to any counter.
   */
  public static void notifyDroppedFrames(
      VideoRendererEventListener videoRendererEventListener, int droppedFrameCount, long elapsedMs) {}

  public static void notifyVideoSizeChangedDetailed(
      VideoRendererEventListener videoRendererEventListener,
      int width,
      int height,
      int unappliedRotationDegrees,
      float pixelWidthHeightRatio) {}

  /**
   * The listener may be null here; no null check is needed because nothing is called on it.
   */
  public static void notifyRenderedFirstFrame(
      @Nullable VideoRendererEventListener videoRendererEventListener,
      Surface surface) {}

  public static void notifyDisabled(
      VideoRendererEventListener videoRendererEventListener, DecoderCounters counters) {}

}
