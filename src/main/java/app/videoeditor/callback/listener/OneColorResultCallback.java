/*
 * Passes each Bundle it receives to ExportResultUtils.showResult, where an "exeRs" code of -1
 * means a progress update, 0 means success and any other code leads to a toast.
 */
package app.videoeditor.callback.listener;

import android.os.Bundle;

import media.ffmpeg.ExportResultUtils;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.app.videoeditor.fragment.OneColorFragment;

public class OneColorResultCallback extends BaseObserver<Bundle> {

	public final OneColorFragment fragment;

	public OneColorResultCallback(OneColorFragment fragment, ViewContract baseView) {
		super(baseView);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Bundle extras) {
		ExportResultUtils.showResult(extras);
	}

}
