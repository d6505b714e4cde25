/*
 * Handles the reply to a seek on the cast device: an error shows a toast with the message, and
 * success changes no state or view.
 */
package app.cast;

import com.yanbo.lib_screen.callback.ControlCallback;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;

public class SeekCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public SeekCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        MediaPlayActivity.callShowToast(this.activity, String.format("Seek cast failed %s", new Object[]{msg}));
    }

    @Override
    public void onSuccess() {
    }
}
