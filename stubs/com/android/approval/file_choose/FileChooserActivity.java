// Stand-in for the file chooser library (com.android.approval.file_choose) FileChooserActivity: browses the folders
// given in the config (".." goes up, folders open on tap), lists files whose name matches the pattern and returns the
// tapped file's path with RESULT_OK. Views are built in code, so no resources are needed.
package com.android.approval.file_choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FileChooserActivity extends Activity {
    static final String EXTRA_CONFIG = "config";
    static final String EXTRA_PATH = "path";
    private static final String UP = "..";

    protected List<String> roots = new ArrayList<>();
    protected Pattern pattern;
    protected boolean pickFolder, showFiles = true;
    protected String title, subtitle;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathTv;

    public static Intent createIntent(Context context, FileChooserConfig config) {
        return new Intent(context, FileChooserActivity.class).putExtra(EXTRA_CONFIG, config);
    }

    public static FolderChooserResult obtainResult(Intent data) {
        return new FolderChooserResult(data == null ? null : data.getStringExtra(EXTRA_PATH));
    }

    /** Reads the options from the intent's config. */
    protected void readConfig() {
        FileChooserConfig config = (FileChooserConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) return;
        if (config.path != null) roots.addAll(Arrays.asList(config.path.split(",")));
        if (config.pattern != null) pattern = Pattern.compile(config.pattern);
        title = config.title;
        subtitle = config.subtitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readConfig();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = new TextView(this);
        titleTv.setText(subtitle == null || subtitle.isEmpty() ? title : title + "\n" + subtitle);
        root.addView(titleTv);
        pathTv = new TextView(this);
        root.addView(pathTv);
        if (pickFolder) {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {
                if (current != null) finishWith(current);
            });
            root.addView(ok);
        }
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntry(position));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(roots.size() == 1 ? new File(roots.get(0)) : null);
    }

    /** Lists dir; null lists the roots. */
    private void show(File dir) {
        current = dir;
        entries.clear();
        adapter.clear();
        pathTv.setText(dir == null ? "" : dir.getAbsolutePath());
        if (dir == null) {
            for (String r : roots) add(new File(r), r);
        } else {
            if (!isRoot(dir) || roots.size() > 1) add(null, UP);
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
                for (File f : files) {
                    if (f.isDirectory()) add(f, f.getName() + "/");
                    else if (showFiles && (pattern == null || pattern.matcher(f.getName()).matches())) add(f, f.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void add(File file, String label) {
        entries.add(file);
        adapter.add(label);
    }

    private boolean isRoot(File dir) {
        for (String r : roots) if (new File(r).getAbsoluteFile().equals(dir.getAbsoluteFile())) return true;
        return false;
    }

    private void onEntry(int position) {
        File f = entries.get(position);
        if (f == null) show(isRoot(current) ? null : current.getParentFile());
        else if (f.isDirectory()) show(f);
        else finishWith(f);
    }

    private void finishWith(File f) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, f.getAbsolutePath()));
        finish();
    }
}
