/*
 * Tells the grid how many columns each adapter position spans, reading the item from the
 * activity's adapter.
 */
package app.video.hotfilm;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.paihang.HotFilmActivity;

public class HotFilmSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final HotFilmActivity activity;
    public final GridLayoutManager layoutManager;

    public HotFilmSpanSizeLookup(HotFilmActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        Object item = HotFilmActivity.getAdapter(activity).getItem(position);
        // A missing item or one with an expressAd fills the whole row, and any other item takes
        // one column; with a span count of 3, for example, an ad row returns 3 and a plain item
        // returns 1.
        return item != null ? ((ListEntity)HotFilmActivity.getAdapter(activity).getItem(position)).expressAd != null ? layoutManager.getSpanCount() : 1 : layoutManager.getSpanCount();
    }
}
