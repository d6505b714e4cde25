/*
 * Writes the speed seek bar's raw progress into its label after the Chinese prefix on every
 * change, from user or code.
 */
package app.recorder.listener;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.ks.BanyunParamActivity;

public class SpeedSeekListener extends EmptySeekBarListener {
    private final BanyunParamActivity activity;

    public SpeedSeekListener(BanyunParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BanyunParamActivity.getSpeedTv(activity).setText("速度："+progress);
    }
}
