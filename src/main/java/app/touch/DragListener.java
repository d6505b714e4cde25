/*
 * Callbacks for a dragged or swiped RecyclerView row: when it moves between positions, when it is
 * swiped, and when it is cleared.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public interface DragListener {
    void onItemClear(ViewHolder viewHolder, int position);

    void onItemMoved(ViewHolder source, int from, ViewHolder target, int to);

    void onItemSwiped(ViewHolder viewHolder, int position);
}
