/*
 * Observer that loads pages of filtered BajieBean results into QyFilterFragment's adapter. Page 1
 * replaces the data and later pages are appended. It also tells the adapter whether more pages may
 * follow.
 */
package app.ui.callback2;

import app.video.resource.LayoutIds;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.video.fragment.QyFilterFragment;
import com.cyrovia.video.model.entity.BajieBean;

import java.util.List;

public class QyFilterCallback extends BaseObserver<List<BajieBean>> {
    public final QyFilterFragment owner;

    public QyFilterCallback(QyFilterFragment owner, ViewContract view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<BajieBean> beans) {
        // A null result changes nothing, so the adapter's load-more state is left as it was.
        if (beans == null) {
            return;
        }
        // The first page replaces the data, later pages are appended
        if (QyFilterFragment.getPage(owner) == 1) {
            // The fragment's bean list is cleared before setNewData takes the new list.
            QyFilterFragment.getBeans(owner).clear();
            QyFilterFragment.getAdapter(owner).setNewData(beans);
        } else {
            QyFilterFragment.getAdapter(owner).addData(beans);
        }
        // An empty page sets the empty layout and ends load-more. If page 3 returns no items,
        // earlier pages stay and the adapter stops asking for more.
        if (beans.size() == 0) {
            QyFilterFragment.getAdapter(owner).setEmptyView(LayoutIds.layout_empty, QyFilterFragment.getRecyclerView(owner));
            QyFilterFragment.getAdapter(owner).loadMoreEnd();
        } else {
            QyFilterFragment.getAdapter(owner).loadMoreComplete();
        }
    }
}
