/*
 * Shows a list of strings, placing each item's text in the tv_content TextView of its row.
 */
package app.update.dialog;

import android.content.Context;
import android.widget.TextView;

import com.hailong.appupdate.view.recyclerview.CommonRecycleViewAdapter;
import com.hailong.appupdate.view.recyclerview.ViewHolder;
import com.hailong.appupdate.widget.UpdateDialog;

import java.util.List;

public class UpdateSourceAdapter extends CommonRecycleViewAdapter<String> {

    public final UpdateDialog dialog;

    /**
     * context, itemLayout and data are passed unchanged to CommonRecycleViewAdapter.
     */
    public UpdateSourceAdapter(UpdateDialog updateDialog, Context context, int itemLayout, List<String> data) {
        super(context, itemLayout, data);
        dialog = updateDialog;
    }

    @Override
    public void convert(ViewHolder holder, String item, final int pos) {
        TextView textView = (TextView) holder.getView(photo.picker.ViewIds.tv_content);
        textView.setText(item);
    }
}
