/*
 * Observer that receives a JSON config string, stores the parsed object on the fragment, and then
 * starts a search if the fragment already has a search key.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.util.Log;

import app.iqiyi.crypto.KeyHolder;
import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.fragment.SearchFrag2;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuccessCallback extends BaseObserver<String> {

    public final SearchFrag2 fragment;

    public SearchSuccessCallback(SearchFrag2 fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        Log.d("SearchFrag2", "onSuccess() called with: result = [" + t + "]");
        // An empty result leaves the previous config in place and starts no search.
        if (!TextUtils.isEmpty(t)) {
            try {
                // Malformed JSON throws before setConfig, so the config stays unchanged and the
                // error is only printed.
                SearchFrag2.setConfig(fragment, new JSONObject(t));
                String searchKey = fragment.getSearchKey();
                // With no key set, the config is stored and no search is started.
                if (!TextUtils.isEmpty(searchKey)) {
                    // 加载搜索结果
                    fragment.search(new KeyHolder(searchKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
