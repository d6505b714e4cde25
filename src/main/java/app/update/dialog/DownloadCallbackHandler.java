/*
 * Forwards the downloader's progress, completion and failure callbacks to the update dialog's
 * Handler as messages 101, 105 and 107. These codes match the cases UpdateMessageHandler handles,
 * so the view work runs on that handler's thread and not on whatever thread calls back.
 */
package app.update.dialog;

import android.os.Handler;
import android.os.Message;

import com.hailong.appupdate.widget.UpdateDialog;

import java.io.File;

import app.update.core.Downloader.DownloadListener;

public class DownloadCallbackHandler implements DownloadListener {

    public final UpdateDialog dialog;

    public DownloadCallbackHandler(UpdateDialog dialogInstance) {
        dialog = dialogInstance;
    }

    @Override
    public void onDownloadFailed() {
        Handler handler = UpdateDialog.getHandler(dialog);
        handler.sendEmptyMessage(107);

    }

    @Override
    public void onDownloadComplete(File file) {
        Handler handler = UpdateDialog.getHandler(dialog);
        Message message = Message.obtain();
        message.what = 105;
        // The path is sent as a String because the 105 case casts message.obj to String before
        // installing it.
        String fname = file.getPath();
        message.obj = fname;
        handler.sendMessage(message);
    }

    @Override
    public void onProgress(int i) {
        Handler handler = UpdateDialog.getHandler(dialog);
        Message message = Message.obtain();
        message.what = 101;
        message.arg1 = i;
        handler.sendMessage(message);
    }
}
