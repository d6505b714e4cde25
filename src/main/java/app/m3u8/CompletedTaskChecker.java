/*
 * Runnable that walks every Aria download reported as complete and calls cancel(true) on each one
 * whose file is missing or has length zero, looking the task up again by its id.
 */
package app.m3u8;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.cyrovia.md5.app.m3u8.DownEndFragment;

import java.io.File;
import java.util.List;

public class CompletedTaskChecker implements Runnable {
    public final DownEndFragment fragment;

    public CompletedTaskChecker(DownEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<DownloadEntity> allCompleteTask = Aria.download(this).getAllCompleteTask();
        for (DownloadEntity entity : allCompleteTask) {
            // The stored path is only queried for existence and size here, never opened.
            File file = new File(entity.getFilePath());
            if (!file.exists() || file.length() <= 0) {
                Aria.download(this).load(entity.getId()).cancel(true);
            }
        }
    }
}
