/*
 * Bottom-sheet dialog for the host activity's play-desc ratio. The field starts with the current
 * value, and OK stores the parsed float only when it is below 1. Otherwise it shows a short toast
 * and leaves the dialog open.
 */
package com.cyrovia.md5.app.videoeditor.one;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.common.util.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.OneActivity;

public class PlayDescBsDg extends BottomSheetDialog {

    public OneActivity activity;
    public final View root;
    public final EditText radioEt;

    public PlayDescBsDg(@NonNull Context context) {
        super(context);

        if (context instanceof OneActivity) activity = (OneActivity) context;
        root = getLayoutInflater().inflate(R.layout.dialog_play_desc, null);
        radioEt = root.findViewById(R.id.radioEt);
        radioEt.setText(activity.getPlayDesRatio() + "");
        radioEt.setSelection(radioEt.getText().length());

        setContentView(root);

        initListener();
    }

    public final void initListener() {
        root.findViewById(R.id.bt_ok).setOnClickListener(view -> {
            String ratioStr = radioEt.getText().toString();
            Float ratio;
            try {
                ratio = Float.valueOf(ratioStr);
            } catch (NumberFormatException e) {
                // Unparsable input leaves the dialog open without a message.
                return;
            }
            // Only values below 1 are accepted: 0.5 is stored, while 1.0 and 2 are refused with a
            // toast. There is no lower bound, so 0 and negative values pass.
            if (ratio >= 1.0f) {
                ToastUtil.showShortToast("需小于1");
                return;
            }
            activity.setPlayDesRatio(ratio);
            this.dismiss();
        });

        root.findViewById(R.id.bt_cancel).setOnClickListener(view -> this.dismiss());
    }
}
