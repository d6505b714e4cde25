/*
 * Receives ExoPlayer media-source events for a PlayerController and acts on only one of them. When
 * reading starts, a player exists and the controller is still preparing, the controller's listener
 * gets onPrepared. Every other callback passes straight to the interface's default method. The
 * controller's state is read through PlayerController's static accessors on each event, so this
 * class keeps nothing but the controller reference.
 */
package app.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public class PlayerEventListener implements MediaSourceEventListener {
    /**
     * Set once by the constructor; its player, preparing flag and listener are read on each
     * callback.
     */
    public final PlayerController controller;

    public PlayerEventListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        // Reading can start for more than one media period, so the preparing check limits
        // onPrepared to times when the controller still reports that it is preparing; without a
        // player the event is ignored.
        if (PlayerController.getPlayer(controller) != null && PlayerController.isPreparing(controller)) {
            PlayerController.getListener(controller).onPrepared();
        }
    }

    @Override
    public void onDownstreamFormatChanged(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // Each override from here on defers to the interface default, so the class behaves as if
        // these methods were not overridden.
        MediaSourceEventListener.super.onDownstreamFormatChanged(i, mediaPeriodId, mediaLoadData);
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        MediaSourceEventListener.super.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadCompleted(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        MediaSourceEventListener.super.onLoadCompleted(i, mediaPeriodId, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadError(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z) {
        // iOException and z go unchanged to the default method; load errors get no handling of
        // their own here.
        MediaSourceEventListener.super.onLoadError(i, mediaPeriodId, loadEventInfo, mediaLoadData, iOException, z);
    }

    @Override
    public void onLoadStarted(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        MediaSourceEventListener.super.onLoadStarted(i, mediaPeriodId, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onMediaPeriodCreated(int i, MediaSource.MediaPeriodId mediaPeriodId) {
        MediaSourceEventListener.super.onMediaPeriodCreated(i, mediaPeriodId);
    }

    @Override
    public void onMediaPeriodReleased(int i, MediaSource.MediaPeriodId mediaPeriodId) {
        MediaSourceEventListener.super.onMediaPeriodReleased(i, mediaPeriodId);
    }

    @Override
    public void onUpstreamDiscarded(int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        MediaSourceEventListener.super.onUpstreamDiscarded(i, mediaPeriodId, mediaLoadData);
    }
}
