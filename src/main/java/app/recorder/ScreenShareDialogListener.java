/*
 * Dialog button handler that passes the recorded video's name and absolute path to the file-share
 * helper, then closes the recording activity. The share is started before finish, while the
 * activity is still running.
 */
package app.recorder;

import android.content.DialogInterface;

import app.main.share.FileShareUtil;

import com.cyrovia.md5.record.RecordScreenActivity;

import java.io.File;

public class ScreenShareDialogListener implements DialogInterface.OnClickListener {
    private final RecordScreenActivity activity;
    private final File file;

    public ScreenShareDialogListener(RecordScreenActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileShareUtil.shareFile(activity, file.getName(), file.getAbsolutePath());
        activity.finish();
    }
}
