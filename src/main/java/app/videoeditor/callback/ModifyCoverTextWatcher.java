/*
 * Checks the typed frame time against the video duration on every text change, disabling the
 * get-frame button with a toast when the value is too large and enabling it otherwise.
 */
package app.videoeditor.callback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.ModifyCoverActivity;

public class ModifyCoverTextWatcher implements TextWatcher {

    public final ModifyCoverActivity activity;

    public ModifyCoverTextWatcher(ModifyCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read in seconds and compared with getDuration / 1000; for example, 12500
        // allows up to 12.5. Non-numeric text such as a lone "." is treated as zero.
        if (!TextUtils.isEmpty(s) && parseSeconds(s) > ModifyCoverActivity.getDuration(activity) / 1000F)
        {
            // The toast repeats on each keystroke while the value stays too large.
            activity.findViewById(R.id.getFrameBtn).setEnabled(false);
            ToastUtil.showShortToast("不可超过总时长");
        }
        else
        {
            // An empty field also lands here, so clearing the text re-enables the button.
            activity.findViewById(R.id.getFrameBtn).setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Double.valueOf also accepts forms such as "1e3" or "NaN"; NaN never compares greater, so it
     * enables the button.
     */
    private static double parseSeconds(CharSequence s) {
        try {
            return Double.valueOf(s.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
