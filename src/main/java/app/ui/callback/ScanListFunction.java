package app.ui.callback;

import c.a.e.g_2;

import com.cyrovia.md5.fragment.ScanVideoFragment;

import java.util.List;

public final class ScanListFunction implements g_2 {
    public static final ScanListFunction INSTANCE = new ScanListFunction();

    private ScanListFunction() {
    }

    @Override
    public final Object apply(Object it) throws Exception {
        List list = ((List) it);
        ScanVideoFragment.sortFilesByModifiedDesc(list);
        return list;
    }
}
