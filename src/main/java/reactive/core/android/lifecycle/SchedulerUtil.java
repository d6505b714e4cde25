package reactive.core.android.lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/* Scheduler helper of SplashActivity. */
public class SchedulerUtil {
    /** Delivers on the main thread until the screen is destroyed. */
    public static <T> ObservableTransformer<T, T> mainThread(LifecycleProvider<?> provider) {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread()).compose(provider.<T>bindToLifecycle());
    }
}
