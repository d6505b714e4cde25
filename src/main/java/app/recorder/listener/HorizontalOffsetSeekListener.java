/*
 * Writes the horizontal-offset seek bar's raw progress into its label after the Chinese prefix on
 * every change, whether the user or code moved it.
 */
package app.recorder.listener;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.ks.BanyunParamActivity;

public class HorizontalOffsetSeekListener extends EmptySeekBarListener {
    private final BanyunParamActivity activity;

    public HorizontalOffsetSeekListener(BanyunParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BanyunParamActivity.getHorTv(activity).setText("水平位移："+progress);
    }
}
