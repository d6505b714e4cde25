/*
 * Passes a successfully downloaded file to FileUtils.installApk with the fragment's activity. A
 * null or missing file is ignored silently.
 */
package app.parse.callback;

import com.cyrovia.md5.app.parse.shortvideo.frag.QuickParseFragment;

import app.common.util.FileUtils;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import java.io.File;

public class QuickParseCallback extends BaseObserver<File> {
    public final QuickParseFragment fragment;

    public QuickParseCallback(QuickParseFragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(File file) {
        if (file != null && file.exists()) {
            FileUtils.installApk(fragment.getActivity(), file);
        }
    }
}
