/*
 * Maps each layout-manager type to a fixed case number (LINEAR 1, GRID 2, STAGGERED_GRID 3),
 * indexed by the enum's ordinal, so switch code can branch on that number.
 */
package app.layout;

import com.cyrovia.md5.util.bottomlisten.OnRecyclerViewScrollListener;

public class LayoutManagerSwitchMap {
    /**
     * Sized to the enum's constant count at run time; a slot not set below stays 0.
     */
    public static final int[] $SwitchMap$com$svo$md5$util$bottomlisten$OnRecyclerViewScrollListener$LAYOUT_MANAGER_TYPE = new int[OnRecyclerViewScrollListener.LAYOUT_MANAGER_TYPE.values().length];

    static {
        // Each assignment has its own try so that a constant missing at run time, which throws
        // NoSuchFieldError, leaves only its slot at 0 and the others still get set.
        try {
            $SwitchMap$com$svo$md5$util$bottomlisten$OnRecyclerViewScrollListener$LAYOUT_MANAGER_TYPE[OnRecyclerViewScrollListener.LAYOUT_MANAGER_TYPE.LINEAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$svo$md5$util$bottomlisten$OnRecyclerViewScrollListener$LAYOUT_MANAGER_TYPE[OnRecyclerViewScrollListener.LAYOUT_MANAGER_TYPE.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$svo$md5$util$bottomlisten$OnRecyclerViewScrollListener$LAYOUT_MANAGER_TYPE[OnRecyclerViewScrollListener.LAYOUT_MANAGER_TYPE.STAGGERED_GRID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
