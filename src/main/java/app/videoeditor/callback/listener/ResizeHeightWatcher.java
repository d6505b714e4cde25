/*
 * Responds to edits of the height field. With radioCb checked and the field focused, it writes the
 * width that keeps the source ratio. Otherwise, with blackCb checked, it warns when the height is
 * smaller than the source height.
 */
package app.videoeditor.callback.listener;

import android.text.Editable;
import android.text.TextUtils;

import app.common.util.SimpleTextWatcher;
import app.common.util.ToastUtil;

import com.cyrovia.md5.app.videoeditor.fragment.ResizeFragment;

public class ResizeHeightWatcher extends SimpleTextWatcher {

	public final ResizeFragment fragment;

	public ResizeHeightWatcher(ResizeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The focus check keeps the width set below from being recomputed by ResizeWidthWatcher,
		// which acts only while widthEt is focused.
		if (fragment.radioCb.isChecked() && fragment.heightEt.isFocused() && !TextUtils.isEmpty(s.toString())) {
			int ow = fragment.width;
			int oh = fragment.height;
			int nh = Integer.valueOf(s.toString());
			// For a 1920x1080 source, a height of 720 gives 720 * 1920 / 1080 = 1280, and
			// fractions are cut off toward zero.
			int nw = (int) (nh * ow * 1.f / oh);
			fragment.widthEt.setText(nw + "");
		} else if (fragment.blackCb.isChecked() && !TextUtils.isEmpty(s.toString()) && Integer.valueOf(s.toString()) < fragment.height) {
			ToastUtil.showLongToast("目标高度不可小于" + fragment.height);
		}
	}
}
