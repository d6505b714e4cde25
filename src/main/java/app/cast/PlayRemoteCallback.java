/*
 * Handles the reply to starting remote content on the cast device. On failure the shared state
 * goes to STOPED and a toast shows the message. On success the state becomes PLAYING,
 * onPlayStarted runs, and PlayRemoteUiUpdate is posted to the UI thread.
 */
package app.cast;

import com.yanbo.lib_screen.callback.ControlCallback;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class PlayRemoteCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public PlayRemoteCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        // A failed start resets the shared state to STOPED before the user is told.
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        MediaPlayActivity.callShowToast(this.activity, String.format("New play cast remote content failed %s", new Object[]{msg}));
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
        ControlManager.getInstance().onPlayStarted();
        this.activity.runOnUiThread(new PlayRemoteUiUpdate(this));
    }
}
