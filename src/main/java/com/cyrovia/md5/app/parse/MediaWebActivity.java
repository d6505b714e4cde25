/*
 * Loads the page named by the "url" extra in a WebView, watches its resource requests for media,
 * and lets the user send a captured media URL to an external player or the page URL to the
 * video-site parser from the options menu. parseIntent fills title and url, initView configures
 * the WebView and attaches this activity to its chrome and view clients, and initData then loads
 * the page. Each newly captured URL is stored in videoUrl and causes bannerScript plus
 * playHintScript to be injected into the page. The static accessors give other classes holding the
 * activity access to its title refresh, progress bar, scripts and URL capture. TitledUrls events
 * from the EventBus open their first URL directly.
 */
package com.cyrovia.md5.app.parse;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.data.response.TitledUrls;
import app.parse.MediaWebChromeClient;
import app.parse.MediaWebViewClient;
import app.parse.VideoParseHelper;
import app.common.util.UrlUtil;
import app.main.share.FileShareUtil;
import app.util2.ToastHelper;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseActivity;
import com.cyrovia.md5.APP;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaWebActivity extends BaseActivity {


    /**
     * Starts as the "title" extra; updateTitle later replaces it with the current history entry's
     * title, which parse and showPlaySelect pass to the player.
     */
    public String title;
    public String url;
    public WebView webview;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_web;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // A missing or empty url finishes the activity, but the first-run dialog below is still
        // requested.
        if (TextUtils.isEmpty(url)){
            finish();
        }else {
            webview.loadUrl(url);
        }

        showUsageOnFirstRun();
    }

    @Override
    public void parseIntent(Intent intent) {
        // With no intent, title and url stay null, so initData finishes the activity.
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        webview = findViewById(R.id.webview);
        // The page reaches this object under the name "bridge"; the injected banner's click
        // handler calls bridge.play().
        webview.addJavascriptInterface(new JsBridge(), "bridge");
        webview.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This setting exists only from API 17, hence the version check.
            webview.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }
        webview.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http media and images load inside https pages.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.setWebChromeClient(new MediaWebChromeClient(this));
        webview.setWebViewClient(new MediaWebViewClient(this));
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public static void refreshTitleOf(MediaWebActivity activity) {
        activity.updateTitle();
    }

    public static ProgressBar getProgressBar(MediaWebActivity activity) {
        return activity.progressBar;
    }

    public static void setVideoUrl(MediaWebActivity activity, String videoUrl) {
        activity.videoUrl = videoUrl;
    }

    public static String getBannerScript(MediaWebActivity activity) {
        return activity.bannerScript;
    }

    public static String getPlayHintScript(MediaWebActivity activity) {
        return activity.playHintScript;
    }

    public static void captureVideoUrlFrom(MediaWebActivity activity, WebResourceRequest request) {
        activity.captureVideoUrl(request);
    }

    /**
     * Reads the title from a copy of the back-forward list; a null current entry keeps the
     * previous title. The suffix pattern is removed, e.g. "Foo-亿巴影视" becomes "Foo".
     */
    public final void updateTitle(){
        WebBackForwardList backForwardList = webview.copyBackForwardList();
        WebHistoryItem currentItem = backForwardList.getCurrentItem();
        if (currentItem != null){
            title = currentItem.getTitle();
            if (title != null){
                title = title.replaceAll("-?亿巴(影视)?","");
            }
        }
    }

    /**
     * Defines o(e,t), which hides element e and puts in its place a black box of the same size
     * holding an image and the text t, with a click calling bridge.play(); i() then removes every
     * other img in that parent. The image is scaled against a 717-pixel reference width.
     */
    public String bannerScript = "function o(e,t){var n,o=e.offsetWidth,r=e.offsetHeight;" +
            "c=e.parentNode,e.style.display=\"none\",h=document.createElement(\"div\")," +
            "h.id=\"QCAST_BANNER\",h.style.cssText=\"position:relative;top:0px;left:0px" +
            ";z-index:1002;width:\"+o+\"px;height:\"+r+\"px;margin-left:auto;margin-right" +
            ":auto;background:rgba(0,0,0,1);border:none\",n=document.createElement(\"img\")" +
            ",n.style.cssText=\"position:absolute;width:100%;height:100%;top:0px;left:0px;" +
            "outline:none;;border:none;-webkit-border:0;\",n.src=" +
            "\"http://ww1.sinaimg.cn/large/006OgrYYgy1fhrqni43rwj30k00b9wfq.jpg\"," +
            "n.setAttribute(\"id\",\"QCAST_BANNER_IMG\"),n.onerror=function(){var e=" +
            "document.getElementById(\"QCAST_BANNER_IMG\");e.style.display=\"none\"}," +
            "h.appendChild(n),n=document.createElement(\"div\"),n.style.cssText=\"" +
            "position:absolute;width:100%;height:10%;top:50%;text-align:center;color:white;" +
            "font-size:\"+0.03889*c.offsetWidth+\"px;z-index:1003\",n.innerText=t," +
            "h.appendChild(n),h.onclick=function(){bridge.play()};c.insertBefore(h,e)," +
            "i(h);var a=o/717,l=document.getElementById(\"QCAST_BANNER_IMG\")," +
            "d=l.style.height.split(\"%\")[0];if(d=parseFloat(d),d" +
            "*r/100>405*a){var s=(r-405*a)/2+\"px\";l.style.cssText=l.style.cssText+" +
            "\"height:\"+450*a+\"px;-webkit-transform: translateY(\"+s+\");" +
            "-moz-transform: translateY(\"+s+\");-ms-transform: translateY(\"+s+\");" +
            "-o-transform: translateY(\"+s+\");transform: translateY(\"+s+\")\"}}" +
            "function i(){var e=document.getElementById(\"QCAST_BANNER\"),t=e.parentNode.getElementsByTagName(\"img\");" +
            "if(t&&t.length>0){for(var n=0;n<t.length;n++){\"QCAST_BANNER_IMG\"!=t[n].getAttribute(\"id\")&&e.parentNode.removeChild(t[n])}}};";
    /**
     * Applies o to the first video element with the hint text; with no video element, o receives
     * undefined and the script stops with an error inside the page.
     */
    public String playHintScript = " o(document.getElementsByTagName(\"video\")[0],\"点击右上角播放\");";

    /**
     * Empty means no media URL has been captured yet; parse treats empty as a failure.
     */
    public String videoUrl = "";

    public final void injectVideoScript(){
        // WebView calls must run on the UI thread, and this method is reached from
        // captureVideoUrl, whose caller's thread this class does not control.
        runOnUiThread(()-> {
            // evaluateJavascript needs API 19; older versions run the same script through a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript(bannerScript + playHintScript, s -> {});
            } else {
                webview.loadUrl("javascript:" + bannerScript + playHintScript);
            }
            ToastHelper.show(APP.context, "点击右上角播放");
        });
    }

    public final void showUsageOnFirstRun() {
        // getPreferences uses a file private to this activity; commit writes synchronously, so the
        // dialog appears once until that data is cleared.
        boolean first =  getPreferences(MODE_PRIVATE).getBoolean("isFirst",true);
        if (first){
            getPreferences(MODE_PRIVATE).edit().putBoolean("isFirst",false).commit();
            showUsageDialog();
        }
    }

    public final void showUsageDialog(){
        new AlertDialog.Builder(this)
                .setTitle("使用说明")
                .setMessage("进入待看视频页面，点击右上角'解析观看'")
                .setPositiveButton("知道了",null)
                .show()
                .setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history before leaving the activity.
        if (webview.canGoBack()){
            webview.goBack();
            updateTitle();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_web, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null){
            webview.stopLoading();
            webview.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no other handler receives it.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_help){
            showUsageDialog();
        }else if (item.getItemId() == R.id.action_parse){
            parse();
        }
        return true;
    }

    /**
     * A page on a recognised video site goes to VideoParseHelper; any other page relies on the
     * media URL captured by captureVideoUrl.
     */
    public final void parse() {
        String parseUrl = webview.getUrl();
        if (UrlUtil.isVideoSiteUrl(parseUrl)){
            VideoParseHelper helper = new VideoParseHelper();
            helper.showParse(parseUrl,getSupportFragmentManager());
        } else{
            if (TextUtils.isEmpty(videoUrl)){
                ToastHelper.showMessage("解析失败");
                return;
            }

            FileShareUtil.openVideo(this,title,videoUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPlaySelect(TitledUrls model){
        ArrayList<String> list = model.urls;
        // Only the first URL is used; the rest are ignored.
        if (list != null && list.size() > 0 && model.urls.size() >= 1){
            String videoUrl = model.urls.get(0);
            FileShareUtil.openVideo(MediaWebActivity.this,title,videoUrl);
        }
    }

    // Registered on the page as "bridge"; exposes no methods.
    final class JsBridge {
    }

    /**
     * Accepts a request that either carries a Range header or has a URL UrlUtil recognises as
     * media; other requests are ignored.
     */
    public final void captureVideoUrl(WebResourceRequest request){
        String url = request.getUrl().toString();
        if (!url.startsWith("http")){
            return;
        }

        Map<String, String> headers = request.getRequestHeaders();
        String rangeHeader = headers.get("Range");
        if (TextUtils.isEmpty(rangeHeader) && !UrlUtil.isMediaUrl(url)){
            return;
        }

        // Prefer a video URL carried in the query string, if there is one
        if (UrlUtil.isMediaUrl(url) && url.indexOf("?") > 0){
            String params = url.substring(url.indexOf("?"));
            Pattern p = Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Matcher matcher = p.matcher(params);
            if (matcher.find()){
                String _url = matcher.group();
                if (UrlUtil.isMediaUrl(_url)){
                    url = _url;
                }
            }
        }

        // Repeated requests for the same URL inject the script once; a different URL injects
        // again.
        if (!url.equals(this.videoUrl)){
            this.videoUrl = url;
            injectVideoScript();
        }
    }
}
