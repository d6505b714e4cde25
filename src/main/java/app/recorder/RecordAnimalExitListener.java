/*
 * Dialog button handler that closes the screen as a cancellation. The cancelled result is set
 * before finish, because a result set after finishing is not delivered to the caller.
 */
package app.recorder;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyrovia.md5.record.RecordAnimalActivity;

public class RecordAnimalExitListener implements DialogInterface.OnClickListener {
    private final RecordAnimalActivity activity;

    public RecordAnimalExitListener(RecordAnimalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 返回 Activity 结果
        activity.setResult(Activity.RESULT_CANCELED);
        // 关闭 Activity
        activity.finish();
    }
}
