/*
 * Clamps a user-dragged SeekBar to 1 through 99, has CompressActivity recompute the size for that
 * percentage, and shows the percentage on the label.
 */
package app.videoeditor.callback;

import android.widget.Button;
import android.widget.SeekBar;

import com.cyrovia.md5.app.videoeditor.CompressActivity;

public class CompressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final CompressActivity activity;

    public final Button label;

    public CompressSeekListener(CompressActivity activity, Button label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Zero becomes 1 and 100 becomes 99, so the percentage is never empty or full;
            // dragging to 100, for example, leaves the bar, the size update and the label all at
            // 99.
            if (progress < 1) {
                progress = 1;
            } else if (progress >= 100) {
                progress = 99;
            }
            // Runs even when no clamp happened; the repeated callback it triggers arrives with
            // fromUser false and is skipped.
            seekBar.setProgress(progress);
            CompressActivity.updateSize(activity, progress);
            label.setText("压缩" + progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
