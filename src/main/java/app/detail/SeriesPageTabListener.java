package app.detail;

import com.google.android.material.tabs.TabLayout;
import com.cyrovia.video.model.entity.DetailSerieEntity;

import java.util.List;
import java.util.Map;

/**
 * The year tabs DetailSeriesCallback adds: the first tab shows the series of year, the second those of
 * the year before.
 */
public class SeriesPageTabListener implements TabLayout.OnTabSelectedListener {
    public final DetailSeriesCallback callback;
    public final Map<Integer, List<DetailSerieEntity>> map;
    public final int year;

    public SeriesPageTabListener(DetailSeriesCallback callback, Map<Integer, List<DetailSerieEntity>> map, int year) {
        this.callback = callback;
        this.map = map;
        this.year = year;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        callback.activity.showSeries(map.get(year - tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
