/*
 * Dialog button handler that opens the video picker only when no video path has been chosen yet; a
 * null or empty path both count as none.
 */
package app.recorder;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.cyrovia.md5.record.RecordVideoIntroActivity;

public class VideoIntroNameListener implements DialogInterface.OnClickListener {
    private final RecordVideoIntroActivity activity;

    public VideoIntroNameListener(RecordVideoIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(RecordVideoIntroActivity.getSelectedPath(activity))) {
            RecordVideoIntroActivity.requestPickVideo(activity);
        }
    }
}
