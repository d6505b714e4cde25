/*
 * Gives each ListEntity a view type for the multi-type adapter: 1 when it carries an expressAd, 0
 * otherwise.
 */
package app.video.hotfilm;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.paihang.HotFilmAdapter;

public class HotFilmItemTypeDelegate extends MultiTypeDelegate<ListEntity> {

    public final HotFilmAdapter adapter;

    public HotFilmItemTypeDelegate(HotFilmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemType(ListEntity item) {
        // HotFilmSpanSizeLookup uses the same expressAd check to make these rows full width.
        return item.expressAd != null ? 1 : 0;
    }
}
