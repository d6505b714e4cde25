/*
 * Stateless singleton RxJava mapper that sorts the incoming list in place with the fragment's
 * package-file ordering and returns that same list.
 */
package app.ui.callback;

import io.reactivex.functions.Function;

import com.cyrovia.md5.fragment.ScanVideoFragment;

import java.util.List;

public final class ScanListFunction implements Function {
    public static final ScanListFunction INSTANCE = new ScanListFunction();

    private ScanListFunction() {
    }

    @Override
    public final Object apply(Object it) throws Exception {
        // Raw cast: an input that is not a List throws ClassCastException inside the stream.
        List list = ((List) it);
        ScanVideoFragment.sortPackageFiles(list);
        return list;
    }
}
