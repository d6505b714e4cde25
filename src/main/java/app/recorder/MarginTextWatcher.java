package app.recorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.record.StyleActivity;

public class MarginTextWatcher implements TextWatcher {
    public final StyleActivity activity;
    public final RadioGroup radioGroup;

    public MarginTextWatcher(StyleActivity activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only plain digits pass, so empty, signed or decimal input just shows a toast. Digits
        // beyond int range show the same toast.
        if (s.toString().trim().matches("\\d+")) {
            int margin;
            try {
                margin = Integer.valueOf(s.toString().trim());
            } catch (NumberFormatException e) {
                ToastUtil.showLongToast("输入格式不对");
                return;
            }
            StyleActivity.setMargin(activity, margin);
            // The editor is only written to here; nothing in this method applies or commits it.
            StyleActivity.getEditor(activity).putInt("margin", StyleActivity.getMargin(activity));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) StyleActivity.getRsBtn(activity).getLayoutParams();
            // Each branch pins one side to the parent and unsets the opposite constraint, so
            // switching sides never leaves the button constrained both ways. The margin on the
            // side that is no longer used keeps its old value.
            if (radioGroup.getCheckedRadioButtonId() == R.id.rightRb) {
                params.rightMargin = StyleActivity.getMargin(activity);
                params.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            } else {
                params.leftMargin = StyleActivity.getMargin(activity);
                params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            // The params are set back on the button so the layout picks up the new margin and
            // constraints.
            StyleActivity.getRsBtn(activity).setLayoutParams(params);
        } else {
            ToastUtil.showLongToast("输入格式不对");
        }
    }
}
