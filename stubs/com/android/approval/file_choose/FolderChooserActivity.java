// Stand-in for the file chooser library (com.android.approval.file_choose) FolderChooserActivity: browses from the
// config's roots and returns the folder shown when OK is pressed (or a tapped file when allowFileSelect) with RESULT_OK.
package com.android.approval.file_choose;

import android.content.Context;
import android.content.Intent;

public class FolderChooserActivity extends FileChooserActivity {
    public static Intent createIntent(Context context, FolderChooserConfig config) {
        return new Intent(context, FolderChooserActivity.class).putExtra(EXTRA_CONFIG, config);
    }

    public static FolderChooserResult obtainResult(Intent data) {
        return FileChooserActivity.obtainResult(data);
    }

    @Override
    protected void readConfig() {
        pickFolder = true;
        FolderChooserConfig config = (FolderChooserConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) return;
        if (config.roots != null) roots.addAll(config.roots);
        showFiles = config.allowFileSelect;
        title = config.title;
        subtitle = config.subtitle;
    }
}
