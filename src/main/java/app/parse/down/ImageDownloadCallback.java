/*
 * Listener for the download that QuickDownTask starts in its second lookup, downloadFromApi. On
 * success it scans the file into the media store, posts a success event and stores a ShortVideoDao
 * record. On failure it shows a toast and posts a failed event, with no further retry.
 */
package app.parse.down;

import android.media.MediaScannerConnection;
import android.util.Log;

import app.common.util.DownloadUtil;
import app.db.ShortVideoDao;
import app.data.model.VideoItem;

import app.util2.ToastHelper;

import com.cyrovia.md5.APP;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ImageDownloadCallback implements DownloadUtil.DownloadListener{

    private final QuickDownTask task;
    private final String savePath;
    private final String title;

    public ImageDownloadCallback(QuickDownTask task,String savePath,String title){
        this.task=task;
        this.savePath=savePath;
        this.title=title;
    }

    @Override
    public void onProgress(int progress) {
        Log.d("QuickDownThread", "onDownloading() called with: progress = [" + progress + "]");
    }

    @Override
    public void onSuccess(File file) {
        Log.d("QuickDownThread", "onDownloadSuccess() called");

        // No mime types are passed, so the scanner judges the file type itself.
        MediaScannerConnection.scanFile(APP.context, new String[]{file.toString()}, null, null);
        EventBus.getDefault().post(new DownloadEvent(true, task.getUrl()));

        String path = savePath;
        String desc = title;
        // The database insert runs on its own thread, off the download callback; the record keeps
        // the requested url, the save path and the title.
        new Thread(() ->
        {
            ShortVideoDao downloadDao = new ShortVideoDao();
            VideoItem item = new VideoItem(task.getUrl(), path, desc);
            downloadDao.insert(item);
        }).start();
    }

    @Override
    public void onError() {
        Log.d("QuickDownThread", "onDownloadFailed() called");
        ToastHelper.show("有任务下载失败");
        EventBus.getDefault().post(new DownloadEvent(false, task.getUrl()));
    }

}
