/*
 * Maps a seek bar's progress onto the image alpha of the image view an AlphaFragment exposes, so
 * dragging the bar fades that image in or out.
 */
package app.editpic.split;

import android.widget.SeekBar;

import com.cyrovia.md5.app.editpic.AlphaFragment;

public class AlphaListener implements SeekBar.OnSeekBarChangeListener {
    public final AlphaFragment fragment;

    public AlphaListener(AlphaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is treated as a percentage and scaled to the 0–255 alpha range: 50 gives (int)
        // 127.5 = 127.
        AlphaFragment.getImg(fragment).setImageAlpha((int) (255 * (progress) / 100f));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
