/*
 * Compares the maxV field of fetched update data with the installed version code and either shows
 * the update dialog or tells the user the app is current.
 */
package app.update2;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.AppVersion;

import com.cyrovia.md5.APP;

import org.json.JSONObject;

public class UpdateObserver extends BaseObserver<JSONObject> {
    public final UpdatePresenter presenter;

    public UpdateObserver(UpdatePresenter presenter, ViewContract view) {
        super(view);
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String title, String msg, boolean hideDialog) {
        presenter.getView().showMsg(title, msg);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // An empty object, which the model returns on failure, produces no message at all.
        if (data != null && data.length() > 0) {
            // optInt yields 0 when maxV is missing or not numeric, so such data reports the app as
            // up to date.
            int maxVerCode = data.optInt("maxV");

            if (maxVerCode > AppVersion.getVersionCode(APP.context)) {
                presenter.getView().showUpdateDialog(data);
            } else {
                presenter.getView().showMsg("", "已是最新版本");
            }
        }
    }
}
