/*
 * Writes the mask-ratio seek bar's raw progress into its label after the Chinese prefix on every
 * change, from user or code.
 */
package app.recorder.listener;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.ks.Ks2ParamActivity;

public class MaskRatioSeekListener extends EmptySeekBarListener {
    private final Ks2ParamActivity activity;

    public MaskRatioSeekListener(Ks2ParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Ks2ParamActivity.getRatioTv(activity).setText("遮罩比例："+progress);
    }
}
