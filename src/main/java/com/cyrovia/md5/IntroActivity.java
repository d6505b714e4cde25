/*
 * Shows an explanatory text about MD5 and refreshes it from a remote page at most every 20
 * minutes, keeping the last good copy in this activity's private preferences under "md5" with its
 * fetch time under "lastTime". onCreate binds the TextView and calls loadIntroContent, which
 * renders the cached or built-in HTML right away. When the cache is stale it fetches and parses
 * the page in an Observable bound to the activity lifecycle, then passes the result to
 * IntroCallback. The pause and resume hooks only report the screen to the analytics SDK.
 */
package com.cyrovia.md5;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.rx.LifecycleUtil;
import app.IntroCallback;
import app.common.util.ConfigKeys;
import app.common.util.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.lx.md5.R;
import com.cyrovia.md5.base.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

public class IntroActivity extends ToolbarActivity implements View.OnClickListener {

    public TextView introTv;

    /**
     * Built-in HTML shown when no fetched copy is cached; the <br> tags give the paragraph breaks,
     * since Html.fromHtml ignores the "\n" characters.
     */
    public String introHtml = "MD5概念：md5是一串32位的字符串，不同文件（或字符串）对应的md5值是不一样的，可以理解为md5是文件的唯一标识，修改文件必然会导致md5值的变更。" +
            "严格来说md5不算一种加密算法，与AES及DES加密算法不太一样,并且是不可逆的." +
            "\n<br><br>特点：本应用修改视频md5比2.0及之前版本更快速，修改一个视频文件的md5值只需要几秒。" +
            "\n<br><br>MD5的使用：例如百度云有一个瞬间上传大文件的功能，原理就是根据文件MD5来判断的，若文件的MD5值在百度云数据库里已存在，则表示同样的文件也存在，故不需要再次上传，直接引用已存在的文件即可，所以上传速度才特别快，秒传。" +
            "\n<br><br>怎样做到即修改文件的MD5，又不影响文件的正常播放呢？点击下方按钮获取";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        introTv = (TextView) findViewById(R.id.introTv);
        setTitle("原理及介绍");

        loadIntroContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final void loadIntroContent() {
        // A missing "lastTime" reads as 0, so the age is huge and a first launch both shows the
        // built-in text and starts a fetch.
        long time = getPreferences(MODE_PRIVATE).getLong("lastTime", 0);
        String md5 = getPreferences(MODE_PRIVATE).getString("md5", "");
        // Show the cached text while it is fresh, or the built-in text when nothing is cached
        if (System.currentTimeMillis() - time <= 1200000 || TextUtils.isEmpty(md5)) {
            if(TextUtils.isEmpty(md5)){
                md5 = introHtml;
            }
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the deprecated
            // one-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                introTv.setText(Html.fromHtml(md5, Html.FROM_HTML_MODE_COMPACT));
            } else {
                introTv.setText(Html.fromHtml(md5));
            }
        }
        // 1200000 ms is 20 minutes. If the cache is stale but not empty, the first branch was
        // skipped, so the old text stays on screen until the callback runs.
        if (System.currentTimeMillis() - time > 1200000) {
            Observable.just(ConfigKeys.introUrl)
                .map((Function<String, String>) integer -> {
                    try {
                        String md52 = HttpUtils.get(ConfigKeys.introUrl, true);
                        // Only the text of the first <textarea> on the page is used; if the page
                        // has none, the lambda returns "".
                        ArrayList<Element> ts = Jsoup.parse(md52).getElementsByTag("textarea");
                        if (ts != null && ts.size() > 0) {
                            md52 = ts.get(0).text().trim();
                            // Text of 20 characters or fewer is still returned for display but is
                            // not cached, so the next visit fetches again.
                            if (!TextUtils.isEmpty(md52) && md52.length() > 20) {
                                // Text and timestamp are written in one commit before the value
                                // goes downstream, so a later visit within 20 minutes reads this
                                // copy.
                                getPreferences(MODE_PRIVATE).edit().putString("md5", md52).putLong("lastTime", System.currentTimeMillis()).commit();
                            }
                            return md52;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                })
                .compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(new IntroCallback(this,null));
        }
    }

    @Override
    public void onClick(View v) {
        
    }
}
