/*
 * Sorts a single parse result into a video or a picture set. A usable "playAddr" is shown directly
 * as a video. Otherwise the "pics" array is collected and PicFilterListActivity is opened with
 * "desc" as its title. An mp3 address that comes with pictures is also shown before the picture
 * list opens.
 */
package app.parse.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyrovia.md5.app.parse.PicFilterListActivity;
import com.cyrovia.md5.app.parse.shortvideo.frag.SingleParseFragment;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleParseCallback extends BaseObserver<JSONObject> {
    public final SingleParseFragment fragment;

    public SingleParseCallback(SingleParseFragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        Log.i("SingleParseFragment", "onSuccess: single:" + data.toString());
        try {
            JSONObject jsonObject = data.getJSONObject("data");
            String playAddr = jsonObject.getString("playAddr");
            String desc = jsonObject.getString("desc");
            if (!TextUtils.isEmpty(playAddr) && !"null".equalsIgnoreCase(playAddr) && !playAddr.matches("https?://.+\\.mp3\\??.*")) {
                SingleParseFragment.getList(fragment).clear();
                SingleParseFragment.getList(fragment).add(playAddr);
                SingleParseFragment.showResult(fragment, SingleParseFragment.getList(fragment), desc);
            } else {
                JSONArray pics = jsonObject.optJSONArray("pics");
                // With no usable video and no pictures, only the failure toast is shown.
                if (pics == null || pics.length() == 0) {
                    ToastUtil.showLongToast("解析失败，联系作者");
                } else {
                    // This branch can only see a non-empty playAddr when it is an mp3 URL. The
                    // audio is then listed as well as the pictures.
                    if (!TextUtils.isEmpty(playAddr) && !"null".equalsIgnoreCase(playAddr)) {
                        SingleParseFragment.getList(fragment).clear();
                        SingleParseFragment.getList(fragment).add(playAddr);
                        SingleParseFragment.showResult(fragment, SingleParseFragment.getList(fragment), desc);
                    }
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < pics.length(); i++) {
                        list.add(pics.getString(i));
                    }
                    // The Bundle carries the description under "title" and the picture URLs under
                    // "list".
                    Bundle bundle = new Bundle();
                    bundle.putString("title", desc);
                    bundle.putStringArrayList("list", list);
                    fragment.startActivity(PicFilterListActivity.class, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Missing keys, including "data", "playAddr" or "desc", end here with the generic
            // failure toast rather than the exception message.
            ToastUtil.showLongToast("解析失败，联系作者");
        }
    }
}
