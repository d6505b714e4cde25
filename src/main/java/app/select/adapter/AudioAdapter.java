/*
 * Binds audio entries, held as JSON objects, to list rows. Each row shows the last segment of the
 * entry's "path" value and a checkbox whose state is asked of the owning SelectAudioFragment every
 * time the row is bound.
 */
package app.select.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.select.ui.main.SelectAudioFragment;

import java.util.List;

import org.json.JSONObject;

public class AudioAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final SelectAudioFragment fragment;

    public AudioAdapter(SelectAudioFragment fragment, int layoutId, List data) {
        super(layoutId, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        try {
            String path = item.optString("path");
            // The name is everything after the last slash, so "/sdcard/a.mp3" gives "a.mp3"; a
            // path with no slash gives index -1 + 1 = 0 and the whole path is kept.
            String name = path.substring(path.lastIndexOf("/")+1);
            helper.setText(R.id.nameTv, name);
            boolean isCheck = SelectAudioFragment.isPathSelected(fragment,path);
            CheckBox checkBox = helper.getView(R.id.check_view);
            checkBox.setChecked(isCheck);
        } catch (Exception e) {
            e.printStackTrace();
            // If any binding step throws, the row falls back to the entry's "title" value.
            helper.setText(R.id.nameTv, item.optString("title"));
        }
    }
}
