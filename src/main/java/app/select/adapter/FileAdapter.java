/*
 * Binds File entries of a folder browser to rows, showing a file or folder icon. Only files get a
 * visible checkbox, whose state comes from the owning SelectFileFragment's selection, so only
 * files can be picked. Folders hide the checkbox.
 */
package app.select.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.select.ui.main.SelectFileFragment;

import java.io.File;
import java.util.List;

public class FileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    public final SelectFileFragment fragment;

    public FileAdapter(SelectFileFragment fragment, int layoutId, List data) {
        super(layoutId, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, File item) {
        try {
            CheckBox checkBox = helper.getView(R.id.check_view);
            TextView nameTv = helper.getView(R.id.nameTv);
            nameTv.setText(item.getName());
            // While the fragment's directory stack is empty, every row's name is replaced by the
            // fixed label, so the top level shows that label instead of the file name.
            if (SelectFileFragment.getDirectoryStack(fragment).size() == 0) {
                nameTv.setText("内部存储");
            }
            if (item.isFile()) {
                helper.setImageResource(R.id.thumb, R.drawable.filechooser_file);
                boolean isCheck = SelectFileFragment.isPathSelected(fragment,item.getAbsolutePath());
                checkBox.setChecked(isCheck);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                helper.setImageResource(R.id.thumb, R.drawable.filechooser_folder);
                checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Binding errors are only printed, and the row keeps whatever was set before the
            // failure.
            e.printStackTrace();
        }
    }
}
