/*
 * Listens to the progress slider and acts only when the thumb is released, so moves made while
 * dragging are ignored. On release it stores the slider's position as the activity's progress,
 * shows that position as time text, and asks the activity to seek there.
 */
package app.cast;

import android.widget.SeekBar;

import com.yanbo.lib_screen.utils.TimeUtil;

import com.cyrovia.md5.app.dlna.MediaPlayActivity;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayActivity activity;

    public ProgressSeekListener(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The stored value is read back for both the label and the seek, so the two always use the
        // same position.
        MediaPlayActivity.setCurrentProgress(this.activity, seekBar.getProgress());
        this.activity.playTimeView.setText(TimeUtil.toTimeString(MediaPlayActivity.getCurrentProgress(this.activity)));
        MediaPlayActivity.callSeekTo(this.activity, MediaPlayActivity.getCurrentProgress(this.activity));
    }
}
