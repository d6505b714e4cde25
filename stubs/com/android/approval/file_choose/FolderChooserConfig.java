// Stand-in for the file chooser library (com.android.approval.file_choose) FolderChooserConfig: options of FolderChooserActivity.
package com.android.approval.file_choose;

import java.io.Serializable;
import java.util.List;

public class FolderChooserConfig implements Serializable {
    public List<String> roots;
    /** Whether files are listed and can be chosen as well as folders. */
    public boolean allowFileSelect;
    public String title;
    public String subtitle;
}
