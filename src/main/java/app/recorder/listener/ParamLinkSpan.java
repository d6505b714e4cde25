/*
 * Clickable text span on the parameter screen; a tap looks up an address through ConfigLookup with
 * the ksByUrl key and ConfigKeys.KS_URL, then passes it with the activity to
 * InstallLauncher.launch.
 */
package app.recorder.listener;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.util.ConfigKeys;
import app.common.util.ConfigLookup;
import app.util2.InstallLauncher;

import com.cyrovia.md5.record.ks.BanyunParamActivity;

public class ParamLinkSpan extends ClickableSpan {
    private final BanyunParamActivity activity;

    public ParamLinkSpan(BanyunParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        String url = ConfigLookup.lookup("ksByUrl", ConfigKeys.KS_URL);
        InstallLauncher.launch(url, activity);
    }
}
