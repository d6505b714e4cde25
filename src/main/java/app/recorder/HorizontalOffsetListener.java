package app.recorder;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.DyParamActivity;

/**
 * Only mirrors the seek bar position in the horizontal offset label; nothing is stored.
 */
public class HorizontalOffsetListener extends EmptySeekBarListener {
    public final DyParamActivity activity;

    public HorizontalOffsetListener(DyParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DyParamActivity.getHorTv(activity).setText("水平位移：" + progress);
    }
}
