/*
 * Binds each collect entry to a list row on the collect screen, putting the entry's title into the
 * urlTv view and its formatted time into timeTv.
 */
package app.talvivo;

import android.widget.TextView;

import app.util2.MiscUtils;
import app.talvivo.data.HistoryItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.talvivo.XtCollectActivity;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<HistoryItem, BaseViewHolder> {

    private final XtCollectActivity activity;

    public CollectAdapter(XtCollectActivity activity, int layoutResId,
                          List<HistoryItem> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryItem item) {
        String title = item.getTitle();

        long time = item.getTime();

        ((TextView)helper.getView(ViewIds.urlTv)).setText(title);
        // The time is the millisecond stamp that CollectDao.add records, turned into display text
        // by MiscUtils.formatTime.
        helper.setText(ViewIds.timeTv, MiscUtils.formatTime(time));
    }
}
