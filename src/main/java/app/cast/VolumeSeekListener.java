/*
 * Listens to the volume slider. Each change of position is only logged, and the volume is sent
 * only when the thumb is released, with the slider's position as the new volume.
 */
package app.cast;

import android.widget.SeekBar;

import app.util.Logger;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayActivity activity;

    public VolumeSeekListener(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.debugObject("Volume seek position: %d", Integer.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The volume is sent once per release rather than on every move, so dragging does not send
        // a stream of requests.
        MediaPlayActivity.callSetVolume(this.activity, seekBar.getProgress());
    }
}
