/*
 * View contract adding an update dialog that receives the raw update data.
 */
package app.update2;

import app.ui.mvp.ViewContract;

import org.json.JSONObject;

public interface UpdateView extends ViewContract {

    void showUpdateDialog(JSONObject data);
}
