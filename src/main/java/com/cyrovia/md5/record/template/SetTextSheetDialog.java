/*
 * Bottom sheet holding one editable text field, filled from the "text" argument. Both buttons only
 * dismiss the sheet; the edited text is not sent anywhere by this class and stays readable through
 * the public textEt field.
 */
package com.cyrovia.md5.record.template;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lx.md5.R;

public class SetTextSheetDialog extends BottomSheetDialogFragment {

    public EditText textEt;

    public String content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_set_text, container, false);
        // Must run before initTextField, which fills the field from content. getArguments() must
        // return a bundle, so the fragment needs arguments set before it is shown.
        readArguments();
        initTextField(view);
        bindButtons(view);
        return view;
    }

    public final void readArguments() {
        content = getArguments().getString("text");
    }

    public final void play() {
        dismiss();
    }

    public final void closeOnSure() {
        dismiss();
    }

    public final void initTextField(View view) {
        textEt = view.findViewById(R.id.textEt);

        // Null or empty text leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(content)) {
            textEt.setText(content);
        }
    }

    public final void bindButtons(View view) {

        view.findViewById(R.id.sureTv).setOnClickListener(v -> closeOnSure());
        // Cancel calls play(), which does the same as the sure button: it only dismisses.
        view.findViewById(R.id.cancelTv).setOnClickListener(v -> play());
    }
}
