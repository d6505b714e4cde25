/*
 * Binds each history entry to a list row on the history screen, putting the entry's title into the
 * urlTv view and its formatted time into timeTv.
 */
package app.talvivo;

import android.widget.TextView;

import app.util2.MiscUtils;
import app.talvivo.data.HistoryItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.talvivo.XtHistoryActivity;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<HistoryItem, BaseViewHolder> {

    private final XtHistoryActivity activity;

    public HistoryAdapter(XtHistoryActivity activity, int layoutResId,
                          List<HistoryItem> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryItem item) {
        String title = item.getTitle();

        long time = item.getTime();

        ((TextView)helper.getView(ViewIds.urlTv)).setText(title);
        // The time is the millisecond stamp that HistoryDao.add wrote when the page title arrived.
        helper.setText(ViewIds.timeTv, MiscUtils.formatTime(time));

    }
}
