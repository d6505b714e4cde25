package app.ui.callback;

import c.a.e.g_2;

import com.cyrovia.md5.fragment.ScanVideoFragment;

import java.util.List;

public final class ScanSortFunction implements g_2 {
    public static final ScanSortFunction INSTANCE = new ScanSortFunction();

    private ScanSortFunction() {
    }

    @Override
    public final Object apply(Object it) throws Exception {
        List list = ((List) it);
        ScanVideoFragment.sortByModifiedDesc(list);
        return list;
    }
}
