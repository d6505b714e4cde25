/*
 * Observer for a fresh series load. On success the result becomes the series adapter's whole data
 * set, replacing any rows shown before. Completion does nothing beyond the base observer's
 * handling.
 */
package app.video.frag.callback;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.video.frag.QySeriesFragment;
import com.cyrovia.video.model.entity.BajieBean;

import java.util.List;

public class SeriesUpdateCallback extends BaseObserver<List<BajieBean>> {
    public final QySeriesFragment seriesFragment;
    public SeriesUpdateCallback(QySeriesFragment seriesFragment, ViewContract viewContract) {
        super(viewContract);
        this.seriesFragment = seriesFragment;
    }

    @Override
    public void onSuccess(List<BajieBean> result) {
        QySeriesFragment.getSeriesAdapter(seriesFragment).setNewData(result);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
