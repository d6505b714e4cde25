/*
 * Responds to edits of the width field. With radioCb checked and the field focused, it writes the
 * height that keeps the source ratio. Otherwise, with blackCb checked, it warns when the width is
 * below the source width.
 */
package app.videoeditor.callback.listener;

import android.text.Editable;
import android.text.TextUtils;

import app.common.util.SimpleTextWatcher;
import app.common.util.ToastUtil;

import com.cyrovia.md5.app.videoeditor.fragment.ResizeFragment;

public class ResizeWidthWatcher extends SimpleTextWatcher {

	public final ResizeFragment fragment;

	public ResizeWidthWatcher(ResizeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Requiring focus stops the height set below from being fed back through
		// ResizeHeightWatcher, which checks heightEt focus the same way.
		if (fragment.radioCb.isChecked() && fragment.widthEt.isFocused() && !TextUtils.isEmpty(s.toString())) {
			int ow = fragment.width;
			int oh = fragment.height;
			int nw = Integer.valueOf(s.toString());
			// For a 1920x1080 source, a width of 1280 gives 1280 * 1080 / 1920 = 720, cut off
			// toward zero.
			int nh = (int) (nw * oh * 1.f / ow);
			fragment.heightEt.setText(nh + "");

		} else if (fragment.blackCb.isChecked() && !TextUtils.isEmpty(s.toString()) && Integer.valueOf(s.toString()) < fragment.width) {
			ToastUtil.showLongToast("目标宽度不可小于" + fragment.width);
		}
	}
}
