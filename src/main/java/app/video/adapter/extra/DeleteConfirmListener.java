/*
 * Deletes one favorite entry from a list when a dialog button is clicked. It removes the entity
 * held by the given DeleteFavoriteListener from that listener's adapter data, then redraws the
 * list.
 */
package app.video.adapter.extra;

import android.content.DialogInterface;

import com.cyrovia.md5.app.video.adapter.ResListAdapter;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ResListAdapter.DeleteFavoriteListener deleteFavoriteListener;
    public DeleteConfirmListener(ResListAdapter.DeleteFavoriteListener deleteFavoriteListener) {
        this.deleteFavoriteListener = deleteFavoriteListener;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The which argument is ignored, so any button wired to this listener deletes. remove
        // drops only the first equal entry and changes nothing if the entry is already gone.
        deleteFavoriteListener.resListAdapter.getData().remove(deleteFavoriteListener.entity);
        deleteFavoriteListener.resListAdapter.notifyDataSetChanged();
    }
}
