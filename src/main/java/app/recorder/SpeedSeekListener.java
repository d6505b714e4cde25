package app.recorder;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.record.DyParamActivity;

public class SpeedSeekListener extends EmptySeekBarListener {
    public final DyParamActivity activity;

    public SpeedSeekListener(DyParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only 100 is shown without a number; 150, for example, shows the speed-up label followed
        // by 150.
        if (progress == 100) {
            DyParamActivity.getSpeedTv(activity).setText("原速播放");
        } else if (progress > 100) {
            DyParamActivity.getSpeedTv(activity).setText("加速播放：" + progress);
        } else {
            DyParamActivity.getSpeedTv(activity).setText("减速播放：" + progress);
        }
    }
}
