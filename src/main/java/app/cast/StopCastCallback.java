/*
 * Handles the reply to a stop request on the cast device. A failure toasts the message, while
 * success marks ControlManager STOPED and posts StopUiUpdate to relabel the play button on the UI
 * thread.
 */
package app.cast;

import com.yanbo.lib_screen.callback.ControlCallback;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class StopCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public StopCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        MediaPlayActivity.callShowToast(this.activity, String.format("Stop cast failed %s", new Object[]{msg}));
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        this.activity.runOnUiThread(new StopUiUpdate(this));
    }
}
