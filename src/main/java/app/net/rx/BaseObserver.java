package app.net.rx;

import app.ui.mvp.ViewContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for presenter and screen streams. With showDialog it shows the view's loading dialog
 * from subscribe until the stream ends. Errors go to showMessage, which shows them on the view.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    public ViewContract view;
    public boolean showDialog;

    public BaseObserver(ViewContract view) {
        this(view, false);
    }

    public BaseObserver(ViewContract view, boolean showDialog) {
        this.view = view;
        this.showDialog = showDialog;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
        if (showDialog && view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (showDialog && view != null) {
            view.hideLoading();
        }
        String msg = e == null || e.getMessage() == null ? "请求失败" : e.getMessage();
        showMessage("", msg, true);
    }

    @Override
    public void onComplete() {
        if (showDialog && view != null) {
            view.hideLoading();
        }
    }

    public void showMessage(String title, String msg, boolean hideDialog) {
        if (view != null) {
            view.showMsg(title, msg);
        }
    }
}
