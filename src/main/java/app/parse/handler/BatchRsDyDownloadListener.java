package app.parse.handler;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrovia.md5.app.parse.down.DownloadService;
import com.cyrovia.md5.app.parse.shortvideo.BatchRsDyActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "下载全部": hands every playAddr to DownloadService.
 */
public class BatchRsDyDownloadListener implements DialogInterface.OnClickListener {
    public final BatchRsDyActivity activity;

    public BatchRsDyDownloadListener(BatchRsDyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<String> urls = new ArrayList<>();
        for (JSONObject item : BatchRsDyActivity.getData(activity)) {
            String url = item.optString("playAddr");
            if (!url.isEmpty()) urls.add(url);
        }
        DownloadService.urls = urls;
        activity.startService(new Intent(activity, DownloadService.class));
    }
}
