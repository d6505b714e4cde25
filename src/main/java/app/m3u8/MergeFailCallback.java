/*
 * Observer that shows a fixed merge-failure toast on the application context, whatever string it
 * receives; TsMerger subscribes it on the main thread.
 */
package app.m3u8;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;
import app.util2.ToastHelper;

import com.cyrovia.md5.APP;

public class MergeFailCallback extends BaseObserver<String> {
    public final M3u8Options.TsMerger merger;

    public MergeFailCallback(M3u8Options.TsMerger merger, ViewContract viewContract) {
        super(viewContract);
        this.merger = merger;
    }

    @Override
    public void onSuccess(String s) {
        ToastHelper.show(APP.context, "合并文件失败");
    }
}
