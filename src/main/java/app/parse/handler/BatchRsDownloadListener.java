package app.parse.handler;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrovia.md5.app.parse.down.DownloadService;
import com.cyrovia.md5.app.parse.shortvideo.BatchRsActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "下载全部": hands every playAddr to DownloadService.
 */
public class BatchRsDownloadListener implements DialogInterface.OnClickListener {
    public final BatchRsActivity activity;

    public BatchRsDownloadListener(BatchRsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<String> urls = new ArrayList<>();
        for (JSONObject item : BatchRsActivity.getData(activity)) {
            String url = item.optString("playAddr");
            if (!url.isEmpty()) urls.add(url);
        }
        DownloadService.urls = urls;
        activity.startService(new Intent(activity, DownloadService.class));
    }
}
