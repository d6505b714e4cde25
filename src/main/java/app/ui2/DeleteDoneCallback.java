/*
 * Ends the delete flow by showing a completion toast and closing the list screen.
 */
package app.ui2;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.EncryptListActivity;

public class DeleteDoneCallback extends BaseObserver<Object> {
    public final EncryptListActivity activity;
    public DeleteDoneCallback(EncryptListActivity activity, ViewContract viewContract) {
        super(viewContract);
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The base observer's completion work runs before the toast is shown and the activity is
        // closed.
        super.onComplete();
        ToastUtil.showLongToast("删除完毕");
        activity.finish();
    }

    @Override
    public void onSuccess(Object o) {

    }
}
