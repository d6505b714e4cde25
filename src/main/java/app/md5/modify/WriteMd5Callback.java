package app.md5.modify;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

/**
 * 写md5结果回调
 */
public class WriteMd5Callback extends BaseObserver<String> {
    public final Md5Presenter presenter;

    public WriteMd5Callback(Md5Presenter presenter, ViewContract view) {
        super(view);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String md5) {
        // "error" comes from writeAudioTag returning -1 or 0. An exception gives an empty string,
        // and that is passed to the view.
        if ("error".equals(md5)) {
            ToastUtil.showShortToast("文件不合法");
        } else {
            presenter.getView().showModifyMd5(md5);
        }
    }
}
