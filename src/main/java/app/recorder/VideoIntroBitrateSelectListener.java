/*
 * On any selection, reads the entry at the same position from the activity's frame-rate spinner
 * and stores it as the frame rate.
 */
package app.recorder;

import android.view.View;
import android.widget.AdapterView;

import com.cyrovia.md5.record.RecordVideoIntroActivity;

public class VideoIntroBitrateSelectListener implements AdapterView.OnItemSelectedListener {
    private final RecordVideoIntroActivity activity;

    public VideoIntroBitrateSelectListener(RecordVideoIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            String fps = (String) RecordVideoIntroActivity.getFrameRateSpinner(activity).getItemAtPosition(position);
            // Only all-digit text after trimming is accepted: " 30 " sets 30, while "30fps" is
            // ignored. Digit strings too large for an int throw NumberFormatException, which is
            // only logged.
            if (fps.trim().matches("\\d+")) {
                int frameRate = Integer.valueOf(fps.trim());
                RecordVideoIntroActivity.setFrameRate(activity, frameRate);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
