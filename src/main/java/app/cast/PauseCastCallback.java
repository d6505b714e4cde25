/*
 * Handles the reply to a pause request sent to the cast device. A failure shows a toast with the
 * message, while success marks ControlManager PAUSED and posts PauseUiUpdate to the UI thread.
 */
package app.cast;

import com.yanbo.lib_screen.callback.ControlCallback;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class PauseCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public PauseCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        MediaPlayActivity.callShowToast(this.activity, String.format("Pause cast failed %s", new Object[]{msg}));
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.PAUSED);
        this.activity.runOnUiThread(new PauseUiUpdate(this));
    }
}
