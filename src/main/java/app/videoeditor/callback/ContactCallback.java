/*
 * On success, sends the Bundle delivered for ContactActivity to ExportResultUtils.showResult;
 * failures are left to BaseObserver's handling and the view contract.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.ContactActivity;

public class ContactCallback extends BaseObserver<Bundle> {

    public final ContactActivity activity;

    public ContactCallback(ContactActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
