/*
 * On any selection, reads the entry at the same position from the activity's bit-rate spinner and
 * stores it as the bit rate.
 */
package app.recorder;

import android.view.View;
import android.widget.AdapterView;

import com.cyrovia.md5.record.RecordVideoIntroActivity;

public class VideoIntroSizeSelectListener implements AdapterView.OnItemSelectedListener {
    private final RecordVideoIntroActivity activity;

    public VideoIntroSizeSelectListener(RecordVideoIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            String selectedItem = (String) RecordVideoIntroActivity.getBitRateSpinner(activity).getItemAtPosition(position);
            selectedItem = selectedItem.trim();
            // For example, "2000000" sets 2000000, while text with units is skipped. Any
            // exception, including int overflow from very long digit strings, is only logged.
            if (selectedItem.matches("\\d+")) {
                int bitRate = Integer.valueOf(selectedItem);
                RecordVideoIntroActivity.setBitRate(activity, bitRate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
