/*
 * Writes the range seek bar's raw progress into its label after the Chinese prefix on every
 * change, from user or code.
 */
package app.recorder.listener;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.ks.BanyunParamActivity;

public class RangeSeekListener extends EmptySeekBarListener {
    private final BanyunParamActivity activity;

    public RangeSeekListener(BanyunParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BanyunParamActivity.getScaleTv(activity).setText("范围："+progress);
    }
}
