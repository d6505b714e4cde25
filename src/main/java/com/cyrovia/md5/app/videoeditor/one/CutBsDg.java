/*
 * Bottom-sheet dialog for the host activity's cut duration. The text field starts with the current
 * value, and OK parses the field as a float and stores it on the activity before closing.
 */
package com.cyrovia.md5.app.videoeditor.one;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.OneActivity;

public class CutBsDg extends BottomSheetDialog {

    public OneActivity activity;
    public final View root;
    public final EditText radioEt;

    public CutBsDg(@NonNull Context context) {
        super(context);

        if (context instanceof OneActivity) activity = (OneActivity) context;
        root = getLayoutInflater().inflate(R.layout.dialog_one_cut, null);
        radioEt = root.findViewById(R.id.radioEt);
        radioEt.setText(activity.getCutDur() + "");
        // Puts the cursor after the prefilled text, so typing adds to the end of it.
        radioEt.setSelection(radioEt.getText().length());

        setContentView(root);

        initListener();
    }

    public final void initListener() {
        root.findViewById(R.id.bt_ok).setOnClickListener(view -> {
            String ratioStr = radioEt.getText().toString();
            try {
                activity.setCutDur(Float.valueOf(ratioStr));
            } catch (NumberFormatException e) {
                return;
            }
            this.dismiss();
        });

        root.findViewById(R.id.bt_cancel).setOnClickListener(view -> this.dismiss());
    }
}
