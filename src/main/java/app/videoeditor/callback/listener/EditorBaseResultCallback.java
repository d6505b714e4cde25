/*
 * Passes every Bundle it receives to ExportResultUtils.showResult, which sets progress text, opens
 * the result screen or shows a toast, depending on the "exeRs" code.
 */
package app.videoeditor.callback.listener;

import android.os.Bundle;

import media.ffmpeg.ExportResultUtils;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.app.videoeditor.fragment.EditorBaseFragment;

public class EditorBaseResultCallback extends BaseObserver<Bundle> {

	public final EditorBaseFragment fragment;

	public EditorBaseResultCallback(EditorBaseFragment fragment, ViewContract baseView) {
		super(baseView);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Bundle extras) {
		ExportResultUtils.showResult(extras);
	}

}
