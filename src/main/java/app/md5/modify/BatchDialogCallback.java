/*
 * Receives the outcome of Md5Presenter.scanFolder. An error shows its message as a short toast. On
 * success the emitted string is ignored, and the batch dialog is built from the presenter's files,
 * type and message.
 */
package app.md5.modify;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

/**
 * 批量处理判断处理
 */
public class BatchDialogCallback extends BaseObserver<String> {
    public final Md5Presenter presenter;

    public BatchDialogCallback(Md5Presenter presenter, ViewContract view) {
        super(view);
        this.presenter = presenter;
    }


    @Override
    public void onError(Throwable e) {
        ToastUtil.showShortToast(e.getMessage());
    }

    @Override
    public void onSuccess(String s) {
        // Checks again that the array is non-empty before the dialog opens.
        if (presenter.getFiles() != null && presenter.getFiles().length > 0) {
            presenter.getView().showBatchDg(presenter.getFiles(), presenter.getType(), presenter.getMessage());
        }
    }

}
