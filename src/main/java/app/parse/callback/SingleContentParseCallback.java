/*
 * Reads "Content.video" and "Content.text" from the response, replaces the fragment's list with
 * that single video URL and shows it with the text as its description.
 */
package app.parse.callback;

import com.cyrovia.md5.app.parse.shortvideo.frag.SingleParseFragment;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import org.json.JSONObject;

public class SingleContentParseCallback extends BaseObserver<JSONObject> {
    public final SingleParseFragment fragment;

    public SingleContentParseCallback(SingleParseFragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            // getJSONObject and getString throw when a key is absent. The catch below turns that
            // into a toast showing the exception message.
            String video = data.getJSONObject("Content").getString("video");
            String desc = data.getJSONObject("Content").getString("text");
            SingleParseFragment.getList(fragment).clear();
            SingleParseFragment.getList(fragment).add(video);
            SingleParseFragment.showResult(fragment, SingleParseFragment.getList(fragment), desc);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(e.getMessage());
        }
    }
}
