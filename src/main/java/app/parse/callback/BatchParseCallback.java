/*
 * Handles the response of a batch parse request. When "code" is 1, entries whose "playAddr"
 * repeats once its query string is cut off are dropped, and the trimmed response is cached under
 * the fragment's URL. The resulting array is then handed to ParseShortVideoActivity.rsData and
 * BatchRsActivity is opened. Any other code shows a failure toast, and an exception shows its own
 * message.
 */
package app.parse.callback;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.parse.shortvideo.BatchRsActivity;
import com.cyrovia.md5.app.parse.shortvideo.ParseShortVideoActivity;
import com.cyrovia.md5.app.parse.shortvideo.frag.BatchParseFragment;

import app.common.util.ToastUtil;
import app.util2.CacheStore;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchParseCallback extends BaseObserver<JSONObject> {
    public final BatchParseFragment fragment;

    public BatchParseCallback(BatchParseFragment fragment, ViewContract viewContract) {
        super(viewContract);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        try {
            // optInt yields 0 when "code" is absent, so a reply without a code takes the failure
            // branch.
            if (result.optInt("code") == 1) {
                JSONArray data = result.optJSONArray("data");
                if (data != null) {
                    JSONArray data1 = new JSONArray();
                    LinkedList<String> uList = new LinkedList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        String purl = jsonObject.optString("playAddr");
                        if (purl.contains("?")) {
                            purl = purl.substring(0, purl.indexOf("?"));
                        }
                        if (!uList.contains(purl)) {
                            uList.add(purl);
                            data1.put(jsonObject);
                        }
                    }
                    data = data1;
                    // The deduplicated array is written back into the response so that the cached
                    // copy matches what is shown.
                    result.put("data", data);
                    CacheStore.get(APP.context)
                            .putJson(BatchParseFragment.getUrl(fragment), result);
                }
                // When "data" is missing, rsData is set to null and the result screen still opens.
                ParseShortVideoActivity.rsData = data;
                fragment.startActivity(BatchRsActivity.class);
            } else {
                ToastUtil.showLongToast("解析失败，请检查链接或联系作者");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(e.getMessage());
        }
    }
}
