/*
 * Dialog click handler that deletes the file behind one list row and then removes that row from
 * the fragment's adapter.
 */
package app.ui.callback;

import android.content.DialogInterface;

import com.cyrovia.md5.fragment.ScanVideoFragment;
import com.cyrovia.md5.model.dao.entity.MySection;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final ScanVideoFragment fragment;
    public final int position;

    public DeleteClickListener(ScanVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The position is fixed when the listener is created, so it must still point at the
            // same row when the dialog is clicked.
            MySection dataSet = ScanVideoFragment.getAdapter(fragment).getItem(position);
            // The delete result is not checked, so the row is removed even if deletion fails
            // quietly; an exception skips the removal and is only printed.
            dataSet.t.delete();
            ScanVideoFragment.getAdapter(fragment).remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
