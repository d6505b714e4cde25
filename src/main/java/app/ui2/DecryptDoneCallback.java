/*
 * Ends the decryption screen after the whole stream has finished.
 */
package app.ui2;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.EncryptListActivity;

public class DecryptDoneCallback extends BaseObserver<Object> {
    public final EncryptListActivity activity;

    public DecryptDoneCallback(EncryptListActivity activity, ViewContract viewContract) {
        super(viewContract);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object s) {

    }

    @Override
    public void onComplete() {
        ToastUtil.showLongToast("解密完毕");
        activity.finish();
    }
}
