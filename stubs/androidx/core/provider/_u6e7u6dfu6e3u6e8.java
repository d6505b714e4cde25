package androidx.core.provider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6e7u6dfu6e3u6e8 {
    /** Applies the transformer to the observable. */
    public static <T> Observable<T> _۟۟ۢۤۢ(Object observable, Object transformer) {
        return ((Observable<T>) observable).compose((ObservableTransformer<T, T>) transformer);
    }
}
