/*
 * Reads "video.videoUrl" and "video.title" from the response and replaces the fragment's list with
 * that URL. The raw response is cached under the request URL with an expiry, and the result is
 * then shown.
 */
package app.parse.callback;

import android.text.TextUtils;

import com.cyrovia.md5.app.parse.shortvideo.frag.SingleParseFragment;

import app.common.util.ToastUtil;
import app.util2.CacheStore;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import org.json.JSONObject;

public class SingleVideoParseCallback extends BaseObserver<JSONObject> {
    public final SingleParseFragment fragment;
    /**
     * The cache and its key are supplied by the caller. The key is the URL that was parsed.
     */
    public final CacheStore cache;
    public final String url;

    public SingleVideoParseCallback(SingleParseFragment fragment, ViewContract view, CacheStore cache, String url) {
        super(view);
        this.fragment = fragment;
        this.cache = cache;
        this.url = url;
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            String playAddr = data.getJSONObject("video").getString("videoUrl");
            String desc = data.getJSONObject("video").getString("title");
            SingleParseFragment.getList(fragment).clear();
            SingleParseFragment.getList(fragment).add(playAddr);
            if (!TextUtils.isEmpty(playAddr)) {
                // Only a non-empty video URL is cached. An empty one still replaces the list and
                // is shown, but it is not stored. The unit of 1200 follows
                // CacheStore.putWithExpiry.
                cache.putWithExpiry(url, data.toString(), 1200);
            }
            SingleParseFragment.showResult(fragment, SingleParseFragment.getList(fragment), desc);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(e.getMessage());
        }
    }
}
