/*
 * Model contract for fetching update information as a JSON object.
 */
package app.update2;

import app.ui.mvp.ModelContract;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface UpdateModel extends ModelContract {

    Observable<JSONObject> fetchUpdateInfo();
}
