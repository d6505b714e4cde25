package app.recorder;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.DyParamActivity;

/**
 * Only mirrors the seek bar position in the range label; nothing is stored.
 */
public class RangeSeekListener extends EmptySeekBarListener {
    public final DyParamActivity activity;

    public RangeSeekListener(DyParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DyParamActivity.getScaleTv(activity).setText("范围：" + progress);
    }
}
