package app.recorder;

import android.widget.SeekBar;

import com.cyrovia.md5.record.FontSetActivity;

import java.text.DecimalFormat;

public class LetterSpacingListener implements SeekBar.OnSeekBarChangeListener {
    public final FontSetActivity activity;

    public LetterSpacingListener(FontSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress counts hundredths, so 25 gives 0.25; the "#.#" label rounds half-even to one
        // decimal and shows 0.2, while the exact 0.25 goes to the title and entity.
        float value = progress * 1.0f / 100;
        DecimalFormat format = new DecimalFormat("#.#");
        FontSetActivity.getFontSpaceValueTv(activity).setText("" + format.format(value));
        FontSetActivity.getTitleEt(activity).setLetterSpacing(value);
        FontSetActivity.getEntity(activity).setLetterSpace(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
