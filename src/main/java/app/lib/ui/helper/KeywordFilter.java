package app.lib.ui.helper;

import app.rr.data.ChannelCatalog;

/** Hides search results whose name contains one of ChannelCatalog's blocked keywords. */
public class KeywordFilter {
    private static final KeywordFilter INSTANCE = new KeywordFilter();

    public static KeywordFilter getInstance() {
        return INSTANCE;
    }

    public boolean isFiltered(String name) {
        if (name == null) return false;
        for (String key : ChannelCatalog.getInstance().keys) {
            if (name.contains(key)) return true;
        }
        return false;
    }
}
