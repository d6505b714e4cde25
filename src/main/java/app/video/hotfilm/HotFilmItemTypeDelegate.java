package app.video.hotfilm;

import app.multitype.a_2;

import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.paihang.HotFilmAdapter;

public class HotFilmItemTypeDelegate extends a_2<ListEntity> {

    public final HotFilmAdapter adapter;

    public HotFilmItemTypeDelegate(HotFilmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int da(ListEntity item) {
        return item.expressAd != null ? 1 : 0;
    }
}
