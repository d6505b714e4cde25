/*
 * Bottom-sheet dialog that edits the host activity's brightness ratio with a seek bar. The
 * constructor reads the current ratio into the bar and wires the listeners. The OK button turns
 * the bar position back into a ratio, stores it on the activity and closes; cancel closes without
 * writing anything.
 */
package com.cyrovia.md5.app.videoeditor.one;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.videoeditor.callback.brightness.BrightnessSeekListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.OneActivity;

public class BrightBsDg extends BottomSheetDialog {

    public OneActivity activity;
    public final View root;
    public SeekBar seekBar;
    public TextView curVTv;


    public BrightBsDg(@NonNull Context context) {
        super(context);

        if (context instanceof OneActivity) activity = (OneActivity) context;
        root = getLayoutInflater().inflate(R.layout.dialog_one_bright, null);
        seekBar = root.findViewById(R.id.seekBar);
        curVTv = root.findViewById(R.id.curVTv);

        // ratio -1..1 is shown as progress 0..100
        float vv = activity.getBrightRatio() + 1;
        // Worked example: a ratio of 0.5 gives vv 1.5 and progress 75, and a ratio of -1 gives 0.
        // The cast truncates, so -0.33 gives 33.5 and then 33.
        int v = (int) (50 * vv);
        seekBar.setProgress(v);

        setContentView(root);

        initListener();
    }

    public final void initListener() {
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        root.findViewById(R.id.bt_ok).setOnClickListener(view -> {
            // This reverses the constructor's mapping: progress 75 gives 25 / 50 = 0.5, and
            // progress 0 gives -1.0.
            String ratioStr = String.valueOf((seekBar.getProgress() - 50) / 50.0f);
            activity.setBrightRatio(Float.valueOf(ratioStr));
            this.dismiss();
        });

        root.findViewById(R.id.bt_cancel).setOnClickListener(view -> this.dismiss());
    }

    /**
     * Static access to the current-value label; no code in this class writes its text.
     */
    public static TextView getCurVTv(BrightBsDg dg) {
        return dg.curVTv;
    }
}
