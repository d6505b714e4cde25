/*
 * Runs the update check through the model, delivering results to an UpdateObserver composed with
 * the presenter's lifecycle binding. notifyIfNewer applies the same maxV test to data obtained
 * elsewhere, but shows nothing when no newer version exists. createModel gates model creation on a
 * storage permission check and a value read from VipChecker.
 */
package app.update2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.invite.VipChecker;
import app.common.util.AppVersion;

import com.cyrovia.md5.APP;

import org.json.JSONObject;

public class UpdatePresenter extends BasePresenter<UpdateModel, UpdateView> {

    public void checkUpdate() {
        getModel().fetchUpdateInfo().compose(LifecycleUtil.bindToLifecycle(getRxLifecycle())).subscribe(new UpdateObserver(this, getView()));
    }

    public void notifyIfNewer(JSONObject data) {
        // Unlike UpdateObserver, no message appears when the installed version is already current.
        if (data != null && data.length() > 0) {
            int maxVerCode = data.optInt("maxV");

            if (maxVerCode > AppVersion.getVersionCode(APP.context)) {
                getView().showUpdateDialog(data);
            }
        }
    }

    @Override
    public UpdateModel createModel() {
        // Quits at once when storage is readable and the checker's value is above 18600
        if (ContextCompat.checkSelfPermission(APP.context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            int uv = new VipChecker().readValue();
            if (uv > 18600) {
                // System.exit ends the whole process, so no model is returned and the caller never
                // resumes.
                System.exit(0);
            }
        }
        return new UpdateModelImpl();
    }
}
