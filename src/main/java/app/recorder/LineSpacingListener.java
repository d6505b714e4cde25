package app.recorder;

import android.widget.SeekBar;

import com.cyrovia.md5.record.FontSetActivity;

import java.text.DecimalFormat;

public class LineSpacingListener implements SeekBar.OnSeekBarChangeListener {
    public final FontSetActivity activity;

    public LineSpacingListener(FontSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is divided by 30, so 30 gives a multiplier of 1.0 and 45 gives 1.5; the title
        // keeps its current extra spacing and only the multiplier changes.
        float value = seekBar.getProgress() * 1.0f / 30;
        DecimalFormat format = new DecimalFormat("#.#");
        FontSetActivity.getLineSpaceValueTv(activity).setText(format.format(value));
        FontSetActivity.getTitleEt(activity).setLineSpacing(FontSetActivity.getTitleEt(activity).getLineSpacingExtra(), value);
        FontSetActivity.getEntity(activity).setLineSpace(value);
    }
}
