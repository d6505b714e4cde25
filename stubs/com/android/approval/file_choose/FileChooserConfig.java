// Stand-in for the file chooser library (com.android.approval.file_choose) FileChooserConfig: options of FileChooserActivity.
package com.android.approval.file_choose;

import java.io.Serializable;

public class FileChooserConfig implements Serializable {
    public enum Mode { Open }

    public Mode mode = Mode.Open;
    /** Start folder(s); several are joined with ','. */
    public String path;
    public String title;
    public String subtitle;
    /** Regular expression a file name must match to be listed; null lists every file. */
    public String pattern;
}
