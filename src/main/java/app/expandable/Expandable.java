package app.expandable;

import java.util.List;

/**
 * Implemented by item classes which can be expanded.
 *
 * @param <T> type of the child items
 */
public interface Expandable<T> {

    /**
     * Gets whether this item is expanded.
     *
     * @return {@code true} if this item is expanded
     */
    boolean isExpanded();

    /**
     * @return subitems of this item
     */
    List<T> getChildItems();

    /**
     * @return the depth level of this item
     */
    int getLevel();
}
