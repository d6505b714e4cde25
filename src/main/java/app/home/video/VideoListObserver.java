/*
 * Delivers a loaded list of strings to a HomeVideoFragment through its static onHotKeysLoaded
 * hook, leaving message and error handling to BaseObserver.
 */
package app.home.video;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.app.home.ui.home.HomeVideoFragment;

import java.util.List;

public class VideoListObserver extends BaseObserver<List<String>> {
    public final HomeVideoFragment fragment;

    public VideoListObserver(HomeVideoFragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<String> list) {
        HomeVideoFragment.onHotKeysLoaded(fragment, list);
    }
}
