package app.cast;

import app.callback.ControlCallback;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;

/**
 * Seek result handler. Only a failure is reported, as a toast carrying the device message.
 */
public class SeekCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public SeekCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        MediaPlayActivity.toast(this.activity, String.format("Seek cast failed %s", new Object[]{msg}));
    }

    @Override
    public void onSuccess() {
    }
}
