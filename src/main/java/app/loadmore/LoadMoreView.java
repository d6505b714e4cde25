/*
 * Describes a load-more footer and shows the part that matches its current status. Subclasses
 * supply a layout and the ids of the loading, failed and ended views. loadMoreStatus holds a
 * status code, and convert applies it to a view holder by setting all three views at once. A
 * load-end view id of 0 means the footer has no such view, which skips that view and makes
 * isLoadEndAllowed return true.
 */
package app.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    /**
     * Read only by isLoadEndAllowed, and only when a load-end view id is present.
     */
    public boolean loadEndEnabled = false;
    /**
     * Status code used by convert: 1 passes false for all three views, 2 passes true for the
     * loading view, 3 for the failed view and 4 for the ended view. It starts at 1.
     */
    public int loadMoreStatus = 1;

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    public abstract int getLoadEndViewId();

    @IdRes
    public abstract int getLoadFailViewId();

    @IdRes
    public abstract int getLoadingViewId();

    public final void setLoadEndEnabled(boolean loadEndEnabled) {
        this.loadEndEnabled = loadEndEnabled;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return this.loadMoreStatus;
    }

    public void convert(BaseViewHolder baseViewHolder) {
        // Each case sets all three views, so none keeps the state of an earlier status, and any
        // code other than 1 to 4 leaves the holder untouched. For example, status 3 passes true
        // only for the failed view.
        switch (this.loadMoreStatus) {
            case 1:
                setLoadingVisible(baseViewHolder, false);
                setLoadFailVisible(baseViewHolder, false);
                setLoadEndVisible(baseViewHolder, false);
                return;
            case 2:
                setLoadingVisible(baseViewHolder, true);
                setLoadFailVisible(baseViewHolder, false);
                setLoadEndVisible(baseViewHolder, false);
                return;
            case 3:
                setLoadingVisible(baseViewHolder, false);
                setLoadFailVisible(baseViewHolder, true);
                setLoadEndVisible(baseViewHolder, false);
                return;
            case 4:
                setLoadingVisible(baseViewHolder, false);
                setLoadFailVisible(baseViewHolder, false);
                setLoadEndVisible(baseViewHolder, true);
                return;
            default:
                return;
        }
    }

    public final void setLoadingVisible(BaseViewHolder baseViewHolder, boolean visible) {
        // Passes visible unchanged to setGone for the id from getLoadingViewId.
        baseViewHolder.setGone(getLoadingViewId(), visible);
    }

    public final void setLoadFailVisible(BaseViewHolder baseViewHolder, boolean visible) {
        baseViewHolder.setGone(getLoadFailViewId(), visible);
    }

    public final void setLoadEndVisible(BaseViewHolder baseViewHolder, boolean visible) {
        int loadEndViewId = getLoadEndViewId();
        // An id of 0 means there is no load-end view, so the holder is left alone instead of
        // looking up id 0.
        if (loadEndViewId != 0) {
            baseViewHolder.setGone(loadEndViewId, visible);
        }
    }

    public final boolean isLoadEndAllowed() {
        // Without a load-end view the result is true whatever loadEndEnabled holds; otherwise the
        // flag decides.
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return this.loadEndEnabled;
    }
}
