package app.parse.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyrovia.md5.app.parse.down.DownloadService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "下载全部": hands every playAddr to DownloadService.
 */
public class BatchRsDownloadListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final List<JSONObject> data;

    public BatchRsDownloadListener(Activity activity, List<JSONObject> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<String> urls = new ArrayList<>();
        for (JSONObject item : data) {
            String url = item.optString("playAddr");
            if (!url.isEmpty()) urls.add(url);
        }
        DownloadService.urls = urls;
        activity.startService(new Intent(activity, DownloadService.class));
    }
}
