/*
 * Hooks around dragging a RecyclerView row: selection, drawing while it is offset by dx and dy,
 * release and drop. Every hook except drawing receives the holder and its position.
 */
package app.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public interface TouchCallback {
    void onChildDraw(Canvas canvas, ViewHolder viewHolder, float dx, float dy, boolean z);

    void onItemDropped(ViewHolder viewHolder, int position);

    void onItemReleased(ViewHolder viewHolder, int position);

    void onItemSelected(ViewHolder viewHolder, int position);
}
