/*
 * Downloads the configured update URL and turns the response into a JSONObject. For gitee.com
 * pages the JSON is read from the text of a textarea element; otherwise, or when that text is
 * empty, the whole body is parsed. Failures while reading or parsing yield an empty JSONObject
 * instead of an error.
 */
package app.update2;

import android.text.TextUtils;

import app.ui.mvp.DefaultModel;
import app.net.client.ApiProvider;
import app.common.util.ConfigKeys;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import parse.xpath.util.XpathHelper;

import org.json.JSONObject;

public class UpdateModelImpl extends DefaultModel implements UpdateModel {
    @Override
    public Observable<JSONObject> fetchUpdateInfo() {
        final String url = ConfigKeys.updateUrl;
        return ApiProvider.getApiService().get(url).map((Function<ResponseBody, JSONObject>) response -> {
            try {
                // string() consumes the body once, so the text is kept in body and reused for both
                // parsing attempts.
                String body = response.string();
                if (url.contains("gitee.com")) {
                    String text = XpathHelper.selectFromHtml(body, "//textarea/text()").get().trim();
                    if (!TextUtils.isEmpty(text)) {
                        return new JSONObject(text);
                    }
                }

                if (!TextUtils.isEmpty(body)) {
                    return new JSONObject(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JSONObject();
        });
    }
}
