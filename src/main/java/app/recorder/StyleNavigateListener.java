/*
 * Click handler that opens the style screen from the given activity. It passes the clicked view
 * and a plain intent with no extras to the launch helper.
 */
package app.recorder;

import android.content.Intent;
import android.view.View;

import app.common.util.ToastUtil;

import com.cyrovia.md5.record.RecordAnimalSetActivity;
import com.cyrovia.md5.record.StyleActivity;

public class StyleNavigateListener implements View.OnClickListener {
    private final RecordAnimalSetActivity activity;

    public StyleNavigateListener(RecordAnimalSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, StyleActivity.class);
        ToastUtil.startActivityIntent(activity, view, intent);
    }
}
