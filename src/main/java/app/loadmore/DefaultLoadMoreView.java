/*
 * Supplies the stock load-more footer. Its layout and the ids of its loading, failed and ended
 * views all come from the generated Layouts and Ids tables.
 */
package app.loadmore;

import app.res.Ids;
import app.res.Layouts;

/**
 * the default implementation of {@link LoadMoreView}
 */

public final class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return Layouts.brvah_quick_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return Ids.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return Ids.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return Ids.load_more_load_end_view;
    }
}
