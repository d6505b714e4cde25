package app.videoeditor.callback.listener;

import android.text.Editable;
import android.text.TextUtils;

import app.common.util.SimpleTextWatcher;
import app.common.util.ToastUtil;

import com.cyrovia.md5.app.videoeditor.fragment.ResizeFragment;

/**
 * Keeps width in step with typed height when the ratio box is checked.
 */
public class ResizeHeightWatcher extends SimpleTextWatcher {

	public final ResizeFragment fragment;

	public ResizeHeightWatcher(ResizeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The focus check limits the update to the field being typed in, since setting width text
		// fires the width watcher too.
		if (ResizeFragment.getRadioCb(fragment).isChecked() && ResizeFragment.getHeightEt(fragment).isFocused() && !TextUtils.isEmpty(s.toString())) {
			int ow = ResizeFragment.getWidth(fragment);
			int oh = ResizeFragment.getHeight(fragment);
			int nh = Integer.valueOf(s.toString());
			// Keeps the source ratio: 1920x1080 with height 720 gives 1280.
			int nw = (int) (nh * ow * 1.f / oh);
			ResizeFragment.getWidthEt(fragment).setText(nw + "");
		} else if (ResizeFragment.getBlackCb(fragment).isChecked() && !TextUtils.isEmpty(s.toString()) && Integer.valueOf(s.toString()) < ResizeFragment.getHeight(fragment)) {
			ToastUtil.showLongToast("目标高度不可小于" + ResizeFragment.getHeight(fragment));
		}
	}
}
