/*
 * Chooses each ListEntity's row view type in a multi-type list: entries with an express ad get
 * type 1, all others type 0.
 */
package app.video.adapter.extra;

import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.adapter.ResListAdapter;

public class ExpressTypeProvider extends MultiTypeDelegate<ListEntity> {
    public final ResListAdapter resListAdapter;
    public ExpressTypeProvider(ResListAdapter resListAdapter) {
        super();
        this.resListAdapter = resListAdapter;
    }
    @Override
    public int getItemType(ListEntity listEntity) {
        if (listEntity.expressAd != null) {
            return 1;
        }
        return 0;
    }
}
