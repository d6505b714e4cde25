package androidx.appcompat.view.menu;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6e7u6e2u6e2u6e8 {
    /** Subscribes the consumer to the observable. */
    public static <T> Disposable _۟۟ۡۡ۠(Object observable, Object consumer) {
        return ((Observable<T>) observable).subscribe((Consumer<? super T>) consumer);
    }
}
