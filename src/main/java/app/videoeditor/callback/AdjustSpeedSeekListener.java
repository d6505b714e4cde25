/*
 * Keeps a label in step with a SeekBar while the user drags it, showing the unit text followed by
 * the progress divided by ten in brackets.
 */
package app.videoeditor.callback;

import android.widget.Button;
import android.widget.SeekBar;

import com.cyrovia.md5.app.videoeditor.AdjustSpeedActivity;

public class AdjustSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AdjustSpeedActivity activity;
    public final Button label;
    public final String unit;

    public AdjustSpeedSeekListener(AdjustSpeedActivity activity, Button label, String unit) {
        this.activity = activity;
        this.label = label;
        this.unit = unit;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // User input below 5 is raised to 5, so the lowest shown value is 0.5; the setProgress
            // call fires this method again with fromUser false, which is ignored.
            if (progress < 5) {
                progress = 5;
                seekBar.setProgress(progress);
            }
            // For example, progress 15 gives 1.5 and the label reads the unit followed by "(1.5)".
            float p = ((float) progress) / 10;
            label.setText(unit + "(" + p + ")");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
