/*
 * Reports download progress on each timer tick: it reads how far the target file has grown, turns
 * that into a percentage of contentLength and a byte delta since the last tick, and pushes one
 * formatted line through the emitter. The previous length is kept in the activity's
 * downloadProgress field, which run reads and then overwrites.
 */
package app.parse;

import app.common.util.FileUtils;

import io.reactivex.ObservableEmitter;

import com.cyrovia.md5.app.parse.XiguaActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.TimerTask;

public class DownloadProgressTask extends TimerTask{

    private final XiguaActivity activity;
    private final File file;
    private final int contentLength;
    private final ObservableEmitter emitter;

    public DownloadProgressTask(XiguaActivity activity, File file, int contentLength, ObservableEmitter emitter){
        this.activity=activity;
        this.file=file;
        this.contentLength=contentLength;
        this.emitter=emitter;
    }

    @Override
    public void run() {
        long currentLength = file.length();
        float percent = currentLength * 100.0F / contentLength;
        // Keeps at most one decimal, so 512 of 1536 bytes (33.333…) shows as 33.3.
        String progress = new DecimalFormat("#.#").format(percent);
        // Bytes written since the previous tick
        long downSize = currentLength - activity.downloadProgress;
        String speedUnit = FileUtils.formatFileSize(downSize);
        String message = String.format("下载进度：%s，\n下载速度：%s/秒", progress + "%", speedUnit);
        emitter.onNext(message);
        activity.downloadProgress = currentLength;
    }

}
