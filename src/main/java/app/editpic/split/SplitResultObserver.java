/*
 * Receives the saved tile paths, tells the user the result can be viewed in the gallery, and asks
 * the media scanner to index the new files so they show up there.
 */
package app.editpic.split;

import android.media.MediaScannerConnection;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.APP;

import java.util.List;

public class SplitResultObserver extends BaseObserver<List<String>> {
    public final SplitPresenter presenter;

    public SplitResultObserver(SplitPresenter presenter, ViewContract view) {
        super(view);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<String> nameList) {
        // An empty list means no tile was saved, so neither the message nor the scan follows.
        if (nameList != null && nameList.size() > 0) {
            presenter.getView().showMsg("", "处理完毕，相册中查看");
            MediaScannerConnection.scanFile(APP.context, nameList.toArray(new String[nameList.size()]), null, null);
        }
    }

    @Override
    public void showMessage(String title, String msg, boolean hideDialog) {
        // Messages go to the presenter's view; the hideDialog flag is ignored.
        presenter.getView().showMsg(title, msg);
    }
}
