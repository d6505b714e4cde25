/*
 * Mirrors the SeekBar progress into the activity's frameEt field as a plain integer string.
 */
package app.videoeditor.callback;

import android.widget.SeekBar;

import com.cyrovia.md5.app.videoeditor.Mp4ToGifActivity;

public class Mp4ToGifSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final Mp4ToGifActivity activity;

    public Mp4ToGifSeekListener(Mp4ToGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic changes update the field too; progress 12, for
        // example, writes "12".
        activity.frameEt.setText(progress + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
