package app.cast;

import com.yanbo.lib_screen.callback.ControlCallback;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class MuteCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public MuteCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        MediaPlayActivity.callShowToast(this.activity, String.format("Mute cast failed %s", new Object[]{msg}));
    }

    @Override
    public void onSuccess() {
        // The manager flag is set to the opposite of the activity's mute flag, which this method
        // never changes.
        ControlManager.getInstance().setMute(!MediaPlayActivity.isMuted(this.activity));
        // While the activity still reports muted, the volume is reapplied. A stored zero is first
        // replaced by the default so it does not stay silent.
        if (MediaPlayActivity.isMuted(this.activity)) {
            if (MediaPlayActivity.getCurrentVolume(this.activity) == 0) {
                MediaPlayActivity.setCurrentVolume(this.activity, MediaPlayActivity.getDefaultVolume(this.activity));
            }
            MediaPlayActivity.callSetVolume(this.activity, MediaPlayActivity.getCurrentVolume(this.activity));
        }
        // The label follows the activity's flag, not the manager's. Callbacks arrive off the main
        // thread, so the label is set on the UI thread like the other cast callbacks do.
        this.activity.runOnUiThread(() -> {
            if (MediaPlayActivity.isMuted(this.activity)) {
                this.activity.volumeView.setText("声音");
            } else {
                this.activity.volumeView.setText("静音");
            }
        });
    }
}
