/*
 * Shows the result of a recorded revert as a toast. Only on success does it ask the view to
 * refresh its button state.
 */
package app.md5.modify;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

/**
 * 回退结果
 */
public class RevertCallback extends BaseObserver<Boolean> {
    public final Md5Presenter presenter;

    public RevertCallback(Md5Presenter presenter, ViewContract view) {
        super(view);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        ToastUtil.showShortToast(aBoolean ? "回退成功" : "回退失败");
        if (aBoolean) {
            presenter.getView().refreshBtnStatus();
        }
    }
}
