/*
 * Grid span lookup for the search list: ad rows and positions with no item take the whole row, and
 * normal items take one cell.
 */
package app.ui.callback;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.fragment.SearchFrag2;

public class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {

    public final SearchFrag2 fragment;
    public final GridLayoutManager manager;

    public SpanSizeProvider(SearchFrag2 fragment, GridLayoutManager manager) {
        super();
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {

        // 广告item和空item占满一行
        if (SearchFrag2.getAdapter(fragment).getItem(position) != null){

            if (SearchFrag2.getAdapter(fragment).getItem(position).expressAd != null){
                return manager.getSpanCount();
            }else {
                return 1;
            }
        }
        return manager.getSpanCount();
    }
}
