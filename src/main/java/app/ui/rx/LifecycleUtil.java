package app.ui.rx;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler, delivers on the main thread and ends the stream with the
 * provider's (activity's or fragment's) lifecycle.
 */
public class LifecycleUtil {

    public static <T> ObservableTransformer<T, T> bindToLifecycle(LifecycleProvider<?> provider) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>bindToLifecycle());
    }

    public static <T, E> ObservableTransformer<T, T> bindUntilEvent(LifecycleProvider<E> provider, E event) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>bindUntilEvent(event));
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(LifecycleProvider<?> provider) {
        return bindToLifecycle(provider);
    }

    public static <T> ObservableTransformer<T, T> bind(LifecycleProvider<?> provider) {
        return bindToLifecycle(provider);
    }

    public static <T, E> ObservableTransformer<T, T> bindLifecycle(LifecycleProvider<E> provider, E event) {
        return bindUntilEvent(provider, event);
    }

    public static <T, E> ObservableTransformer<T, T> bind(LifecycleProvider<E> provider, E event) {
        return bindUntilEvent(provider, event);
    }
}
