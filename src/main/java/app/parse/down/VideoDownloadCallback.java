/*
 * Listener for the primary video download started by QuickDownTask. On success it scans the file
 * into the media store, posts a success event and stores a ShortVideoDao record on a new thread.
 * On failure it posts nothing itself and hands over to the task's fallback lookup.
 */
package app.parse.down;

import android.media.MediaScannerConnection;
import android.util.Log;

import app.common.util.DownloadUtil;
import app.db.ShortVideoDao;
import app.data.model.VideoItem;

import com.cyrovia.md5.APP;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class VideoDownloadCallback implements DownloadUtil.DownloadListener{

    private final QuickDownTask task;
    private final String savePath;
    private final String title;

    public VideoDownloadCallback(QuickDownTask task,String savePath,String title){
        this.task=task;
        this.savePath=savePath;
        this.title=title;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError() {
        Log.d("QuickDownThread", "xianlu2 onDownloadFailed() called");
        // No failed event is posted here; downloadFromApi posts one if the fallback also fails.
        task.retryFallback();
    }

    @Override
    public void onSuccess(File file) {
        Log.d("QuickDownThread", "xianlu2 onDownloadSuccess() called");
        MediaScannerConnection.scanFile(APP.context, new String[]{file.toString()}, null, null);
        EventBus.getDefault().post(new DownloadEvent(true, task.getUrl()));
        String path = savePath;
        String desc = title;
        // The record keeps the requested url, not the resolved video url, along with the save path
        // and the title.
        new Thread(() ->
        {
            ShortVideoDao downloadDao = new ShortVideoDao();
            VideoItem item = new VideoItem(task.getUrl(), path, desc);
            downloadDao.insert(item);
        }).start();
    }

}
