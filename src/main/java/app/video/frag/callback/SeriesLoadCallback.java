/*
 * Observer for load-more pages of a series list. Each non-empty result is appended to the
 * fragment's series adapter.
 */
package app.video.frag.callback;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.video.frag.QySeriesFragment;
import com.cyrovia.video.model.entity.BajieBean;

import java.util.List;

public class SeriesLoadCallback extends BaseObserver<List<BajieBean>> {
    public final QySeriesFragment seriesFragment;
    public SeriesLoadCallback(QySeriesFragment seriesFragment, ViewContract viewContract) {
        super(viewContract);
        this.seriesFragment = seriesFragment;
    }
    @Override
    public void onSuccess(List<BajieBean> result) {
        // A page of 20 is appended and more loading stays possible. A null or empty page calls
        // loadMoreEnd, which ends further load-more requests.
        if (result != null && result.size() > 0) {
            QySeriesFragment.getSeriesAdapter(seriesFragment).addData(result);
            QySeriesFragment.getSeriesAdapter(seriesFragment).loadMoreComplete();
        } else {
            QySeriesFragment.getSeriesAdapter(seriesFragment).loadMoreEnd();
        }
    }
}
