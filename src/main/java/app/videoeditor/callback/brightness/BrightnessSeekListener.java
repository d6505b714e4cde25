/*
 * Shows the brightness seek bar's position as a signed decimal in the dialog's text view each time
 * its progress changes.
 */
package app.videoeditor.callback.brightness;

import android.widget.SeekBar;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.app.videoeditor.one.BrightBsDg;

import java.text.DecimalFormat;

public class BrightnessSeekListener extends EmptySeekBarListener {

	public final BrightBsDg dialog;

	public BrightnessSeekListener(BrightBsDg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Progress 50 is the zero point and each 50 steps is one unit, for example 75 gives 0.5
		// and 20 gives -0.6, and "0.##" keeps at most two decimals.
		String value = new DecimalFormat("0.##").format(Float.valueOf((progress - 50) / 50.f));
		BrightBsDg.getCurVTv(dialog).setText("当前值：" + value);
	}
}
