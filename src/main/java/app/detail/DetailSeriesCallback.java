/*
 * Takes a map of series entries keyed by year and shows the entries for the map's first key on the
 * detail activity. When the map holds more than one key, it also adds two year tabs. A
 * SeriesPageTabListener handles tab selection and is given this callback, the map and the chosen
 * year.
 */
package app.detail;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.video.activity.QyDetailActivity;
import com.cyrovia.video.model.entity.DetailSerieEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DetailSeriesCallback extends BaseObserver<Map<Integer, List<DetailSerieEntity>>> {
    /**
     * The detail screen that receives the entries and owns the tab layout the year tabs are added
     * to.
     */
    public final QyDetailActivity activity;
    public DetailSeriesCallback(
        QyDetailActivity activity, ViewContract view, boolean isNeedError) {
        super(view, isNeedError);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Integer, List<DetailSerieEntity>> map) {
        // The first key is the year to show; 2021 when the map has no keys
        int year = 2021;
        // Which key comes first depends on the map's iteration order; an empty map holds no 2021
        // entry, so showSeries receives null.
        Iterator<Integer> it = map.keySet().iterator();
        if (it.hasNext()) {
            year = it.next();
        }
        activity.showSeries(map.get(year));
        if (map.size() > 1) {
            // One tab for that year and one for the year before
            QyDetailActivity.getTabLayout(activity).clearOnTabSelectedListeners();
            QyDetailActivity.getTabLayout(activity).addTab(QyDetailActivity.getTabLayout(activity).newTab().setText(year + ""));
            // The second label is always the first year minus one, e.g. 2020 after 2021, whatever
            // other keys the map holds.
            QyDetailActivity.getTabLayout(activity).addTab(QyDetailActivity.getTabLayout(activity).newTab().setText((year - 1) + ""));
            QyDetailActivity.getTabLayout(activity).addOnTabSelectedListener(new SeriesPageTabListener(this, map, year));
        }
    }
}
