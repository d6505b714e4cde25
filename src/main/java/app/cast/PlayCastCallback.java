/*
 * Handles the reply to a resume request on the cast device. A failure toasts the message, while
 * success marks ControlManager PLAYING and posts PlayCastUiUpdate to relabel the button on the UI
 * thread.
 */
package app.cast;

import com.yanbo.lib_screen.callback.ControlCallback;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class PlayCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public PlayCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        MediaPlayActivity.callShowToast(this.activity, String.format("Play cast failed %s", new Object[]{msg}));
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
        this.activity.runOnUiThread(new PlayCastUiUpdate(this));
    }
}
