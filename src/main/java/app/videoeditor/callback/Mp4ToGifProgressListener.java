/*
 * Mirrors the SeekBar position into the activity's width text field as a plain integer string.
 */
package app.videoeditor.callback;

import android.widget.SeekBar;

import com.cyrovia.md5.app.videoeditor.Mp4ToGifActivity;

public class Mp4ToGifProgressListener implements SeekBar.OnSeekBarChangeListener {
 
	public final Mp4ToGifActivity activity;
	
	public Mp4ToGifProgressListener(Mp4ToGifActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Runs for user drags and for programmatic changes alike, since fromUser is ignored.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// 这里开发者可以检测当前SeekBar的进度值
		activity.widthEt.setText("" + progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
