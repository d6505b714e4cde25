/*
 * Accepts download requests by broadcast. A non-empty url extra that is not yet in the service's
 * url set is added to it and run as a QuickDownTask on the service's pool; a repeated url only
 * shows a toast.
 */
package app.parse.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.util.ToastUtil;

import com.cyrovia.md5.app.parse.down.QuickDownService;

public class DownloadRequestReceiver extends BroadcastReceiver{

    private final QuickDownService service;

    public DownloadRequestReceiver(QuickDownService service){
        this.service=service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Adding the url before submitting rejects a second request for the same url even
            // while the first one runs.
            if (!QuickDownService.getAllUrls(service).contains(url)) {
                QuickDownService.getAllUrls(service).add(url);
                QuickDownService.getPool(service).submit(new QuickDownTask(url));
            } else {
                ToastUtil.showShortToast("任务重复");
            }
        }
    }

}
