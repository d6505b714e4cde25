package app.recorder;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.DyParamActivity;

/**
 * Only mirrors the seek bar position in the vertical offset label; nothing is stored.
 */
public class VerticalOffsetListener extends EmptySeekBarListener {
    public final DyParamActivity activity;

    public VerticalOffsetListener(DyParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DyParamActivity.getVerTv(activity).setText("垂直位移：" + progress);
    }
}
