package app;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.IntroActivity;

/**
 * Shows the fetched intro text in IntroActivity; an empty result keeps the text already shown.
 */
public class IntroCallback extends BaseObserver<String> {
    public final IntroActivity activity;

    public IntroCallback(IntroActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.introTv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            activity.introTv.setText(Html.fromHtml(text));
        }
    }
}
