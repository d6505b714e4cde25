/*
 * Reports the outcome of an encrypt operation to its activity as one of two messages.
 */
package app.ui2;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.EncryptActivity;

public class EncryptSuccessCallback extends BaseObserver<Boolean> {
    public final EncryptActivity activity;
    public EncryptSuccessCallback(EncryptActivity activity, ViewContract viewContract) {
        super(viewContract);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // True shows the success message and false the failure one; a null value would throw on
        // unboxing.
        if (aBoolean) {
            EncryptActivity.showMessage(activity,"处理完毕,可在加密列表查看");
        } else {
            EncryptActivity.showMessage(activity,"处理失败");
        }
    }
}
