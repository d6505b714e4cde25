// Stand-in for Matisse (com.zhihu:matisse) ui.MatisseActivity: lists the MediaStore files of the chosen MIME types,
// lets the user tick up to maxSelectable of them and returns their paths (read by Matisse.obtainPathResult).
// Views are built in code, so no resources are needed.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_ORIENTATION = "extra_orientation";
    public static ImageEngine imageEngine;

    private final ArrayList<String> selected = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView countTv;
    private Button doneBtn;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int orientation = in.getIntExtra(EXTRA_ORIENTATION, -1);
        if (orientation != -1) setRequestedOrientation(orientation);
        max = Math.max(1, in.getIntExtra(EXTRA_MAX_SELECTABLE, 1));
        final List<String> mimeTypes = in.getStringArrayListExtra(EXTRA_MIME_TYPES);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        countTv = new TextView(this);
        bar.addView(countTv, new LinearLayout.LayoutParams(0, -2, 1));
        doneBtn = new Button(this);
        doneBtn.setText(android.R.string.ok);
        doneBtn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selected));
            finish();
        });
        bar.addView(doneBtn);
        root.addView(bar);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, 0, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return bindRow(getItem(position), convertView);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> toggle(adapter.getItem(position)));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateCount();

        new Thread(() -> {
            final List<String> paths = query(mimeTypes);
            runOnUiThread(() -> adapter.addAll(paths));
        }).start();
    }

    private List<String> query(List<String> mimeTypes) {
        List<String> paths = new ArrayList<>();
        if (mimeTypes == null || mimeTypes.isEmpty()) return paths;
        String selection = MediaStore.MediaColumns.MIME_TYPE + " IN (" + TextUtils.join(",", Collections.nCopies(mimeTypes.size(), "?")) + ")";
        try (Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA}, selection, mimeTypes.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) paths.add(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return paths;
    }

    private void toggle(String path) {
        if (!selected.remove(path)) {
            if (max == 1) selected.clear();
            if (selected.size() < max) selected.add(path);
            else Toast.makeText(this, "max " + max, Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        countTv.setText(selected.size() + "/" + max);
        doneBtn.setEnabled(!selected.isEmpty());
    }

    private View bindRow(String path, View row) {
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        if (row == null) {
            LinearLayout l = new LinearLayout(this);
            l.setGravity(Gravity.CENTER_VERTICAL);
            l.addView(new ImageView(this), new LinearLayout.LayoutParams(size, size));
            l.addView(new TextView(this), new LinearLayout.LayoutParams(0, -2, 1));
            CheckBox box = new CheckBox(this);
            box.setClickable(false);
            box.setFocusable(false);
            l.addView(box);
            row = l;
        }
        ViewGroup l = (ViewGroup) row;
        ImageView thumb = (ImageView) l.getChildAt(0);
        if (imageEngine != null) imageEngine.loadThumbnail(this, size, thumb, Uri.fromFile(new File(path)));
        int index = selected.indexOf(path);
        ((TextView) l.getChildAt(1)).setText(index >= 0 ? (index + 1) + ". " + path : path);
        ((CheckBox) l.getChildAt(2)).setChecked(index >= 0);
        return row;
    }
}
