/*
 * Caches a non-empty loaded list of ListEntity items as JSON under the "hot_film" preference, then
 * hands the list to the activity's adapter whether or not it was cached.
 */
package app.video.hotfilm;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.util2.Prefs;

import com.google.gson.Gson;
import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.paihang.HotFilmActivity;

import java.util.List;

public class HotFilmCallback extends BaseObserver<List<ListEntity>> {

    public final HotFilmActivity activity;

    public HotFilmCallback(HotFilmActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ListEntity> result) {
        // A null or empty result skips the write, so the stored JSON keeps its earlier value while
        // the adapter still receives the result.
        if (result != null && result.size() > 0) {
            Prefs.put("hot_film", new Gson().toJson(result));
        }
        HotFilmActivity.getAdapter(activity).setNewData(result);
    }
}
