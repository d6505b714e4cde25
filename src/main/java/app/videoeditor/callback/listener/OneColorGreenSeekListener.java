/*
 * Updates a number label and a color swatch whenever the green bar moves. The other two channels
 * are read from their own bars on each call, so the preview is rebuilt from all three values
 * rather than only the green one.
 */
package app.videoeditor.callback.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.seekbar.EmptySeekBarListener;

import com.cyrovia.md5.app.videoeditor.fragment.OneColorFragment;

public class OneColorGreenSeekListener extends EmptySeekBarListener {

	public final TextView valueText;
	public final View     colorPreview;
	public final SeekBar redSeek;
	public final SeekBar  greenSeek;
	public final SeekBar  blueSeek;
	public final OneColorFragment   fragment;

	public OneColorGreenSeekListener(OneColorFragment fragment, TextView valueText, View colorPreview, SeekBar redSeek, SeekBar greenSeek, SeekBar blueSeek) {

		this.fragment = fragment;
		this.valueText = valueText;
		this.colorPreview = colorPreview;
		this.redSeek = redSeek;
		this.greenSeek = greenSeek;
		this.blueSeek = blueSeek;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The label shows only the progress of the bar that moved.
		valueText.setText(progress + "");
		// Each channel should be 0 to 255, and for example 10, 200, 30 gives the opaque color
		// 0xFF0AC81E.
		colorPreview.setBackgroundColor(Color.rgb(redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress()));
	}
}
