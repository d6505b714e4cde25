/*
 * Keeps a zoom SeekBar between 10 and 100 on user drags and shows the chosen value in the
 * activity's size text and a zoom label button.
 */
package app.videoeditor.callback;

import android.widget.Button;
import android.widget.SeekBar;

import com.cyrovia.md5.app.videoeditor.RestoreActivity;

public class RestoreSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RestoreActivity activity;
    public final Button zoomLabel;

    public RestoreSeekListener(RestoreActivity activity, Button zoomLabel) {
        super();
        this.activity = activity;
        this.zoomLabel = zoomLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int val = progress;
        // Only user drags are clamped to 10..100 and applied. Programmatic changes, including the
        // setProgress below, arrive with fromUser false and are skipped.
        if (fromUser) {
            // 不能拖动到最左边
            if (val < 10) {
                val = 10;
            }
            if (val >= 100) {
                val = 100;
            }
            seekBar.setProgress(val);
            // The size text receives the clamped value, never a raw one below 10.
            RestoreActivity.updateSizeTextOf(activity, val);
            // The label shows the whole multiple val / 10. Progress 37 becomes 增大3倍, and the
            // minimum of 10 shows 增大1倍.
            zoomLabel.setText("增大" + (val / 10) + "倍");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
