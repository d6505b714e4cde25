/*
 * Shows each parsed link string as a checkable row, checked only when its position equals the
 * dialog's selected index.
 */
package app.parse;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;

import java.util.List;

public class ParseLinkAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public final CustomFragmentDialog dialog;

    public ParseLinkAdapter(CustomFragmentDialog dialog, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        CheckedTextView ckv = helper.getView(R.id.linkTv);
        ckv.setText(item);
        // Both branches set the state because rows are recycled; a reused row would otherwise keep
        // an earlier check mark.
        if (CustomFragmentDialog.getSelectedIndex(dialog) == helper.getAdapterPosition()) {
            ckv.setChecked(true);
        } else {
            ckv.setChecked(false);
        }
    }


}
