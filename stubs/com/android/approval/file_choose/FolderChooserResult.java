// Stand-in for the file chooser library (com.android.approval.file_choose) FolderChooserResult: the chosen path,
// read by callers both as path and as selectedPath.
package com.android.approval.file_choose;

public class FolderChooserResult {
    public final String path;
    public final String selectedPath;

    FolderChooserResult(String path) {
        this.path = path;
        this.selectedPath = path;
    }
}
