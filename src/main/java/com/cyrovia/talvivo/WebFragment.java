/*
 * Hosts the WebView that shows pages and collects media requests from them. initView configures
 * the view and installs a WebChromeHandler and a WebViewHandler, both given this fragment. These
 * handlers reach the progress bar, listener, scripts and sniffed list through the static
 * accessors, and onRequest routes requests into handleRequest. handleRequest fills sniffedUrls,
 * which the activity reads when casting, and reports new primary entries to the PageListener. The
 * WebView is stopped and destroyed in onDestroy.
 */
package com.cyrovia.talvivo;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.ui.mvp.BasePresenter;
import app.util2.ToastHelper;
import app.video.parse2.WebRequestFilter;
import app.talvivo.LayoutIds;
import app.talvivo.ViewIds;
import app.talvivo.WebChromeHandler;
import app.talvivo.WebViewHandler;

import com.pellarex.baselib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频网页Fragment
 */
public class WebFragment extends BaseFragment {
  public WebView webview;
  public PageListener listener;
  /**
   * Candidate media URLs; handleRequest adds no duplicates and puts flagged ones at the front.
   */
  public ArrayList<String> sniffedUrls = new ArrayList<>();
  public String title;
  // 在视频上覆盖播放提示横幅的脚本
  public String bannerScript = "function o(e,t){var n,o=e.offsetWidth,r=e.offsetHeight;c=e.parentNode,e.style.display=\"none\",h=document.createElement(\"div\"),h.id=\"QCAST_BANNER\",h.style.cssText=\"position:relative;top:0px;left:0px;z-index:1002;width:\"+o+\"px;height:\"+r+\"px;margin-left:auto;margin-right:auto;background:rgba(0,0,0,1);border:none\",n=document.createElement(\"img\"),n.style.cssText=\"position:absolute;width:100%;height:100%;top:0px;left:0px;outline:none;;border:none;-webkit-border:0;\",n.src=\"http://ww1.sinaimg.cn/large/006OgrYYgy1fhrqni43rwj30k00b9wfq.jpg\",n.setAttribute(\"id\",\"QCAST_BANNER_IMG\"),n.onerror=function(){var e=document.getElementById(\"QCAST_BANNER_IMG\");e.style.display=\"none\"},h.appendChild(n),n=document.createElement(\"div\"),n.style.cssText=\"position:absolute;width:100%;height:10%;top:50%;text-align:center;color:white;font-size:\"+0.03889*c.offsetWidth+\"px;z-index:1003\",n.innerText=t,h.appendChild(n),h.onclick=function(){bridge.play()};c.insertBefore(h,e),i(h);var a=o/717,l=document.getElementById(\"QCAST_BANNER_IMG\"),d=l.style.height.split(\"%\")[0];if(d=parseFloat(d),d*r/100>405*a){var s=(r-405*a)/2+\"px\";l.style.cssText=l.style.cssText+\"height:\"+450*a+\"px;-webkit-transform: translateY(\"+s+\");-moz-transform: translateY(\"+s+\");-ms-transform: translateY(\"+s+\");-o-transform: translateY(\"+s+\");transform: translateY(\"+s+\")\"}}function i(){var e=document.getElementById(\"QCAST_BANNER\"),t=e.parentNode.getElementsByTagName(\"img\");if(t&&t.length>0){for(var n=0;n<t.length;n++){\"QCAST_BANNER_IMG\"!=t[n].getAttribute(\"id\")&&e.parentNode.removeChild(t[n])}}};";
  // 对第一个视频调用横幅脚本
  public String playScript = " o(document.getElementsByTagName(\"video\")[0],\"\u70b9\u51fb\u5e95\u90e8\u6309\u94ae\u64ad\u653e\");";

  public ProgressBar progressBar;

  public static PageListener getListener(WebFragment fragment) {
    return fragment.listener;
  }

  public static ProgressBar getProgressBar(WebFragment fragment) {
    return fragment.progressBar;
  }

  public static ArrayList getSniffedUrlList(WebFragment fragment) {
    return fragment.sniffedUrls;
  }

  public static String getBannerScript(WebFragment fragment) {
    return fragment.bannerScript;
  }

  public static String getPlayScript(WebFragment fragment) {
    return fragment.playScript;
  }

  public static void onRequest(WebFragment fragment, WebResourceRequest request) {
    fragment.handleRequest(request);
  }

  /**
   * Uses the current back/forward entry's title, caching it in title. With no current entry it
   * returns "" and leaves the cached title unchanged.
   */
  public String refreshTitle() {
    final WebBackForwardList backForwardList = webview.copyBackForwardList();
    WebHistoryItem item = backForwardList.getCurrentItem();
    if (item != null) {
      title = item.getTitle();
      return title;
    } else {
      return "";
    }
  }

  @Override
  public int getLayoutId() {
    return LayoutIds.fragment_web;
  }

  @Override
  public void initData() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (webview != null) {
      webview.stopLoading();
      webview.destroy();
    }
  }

  @Override
  public boolean isEventBusEnabled() {
    return false;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  final class JsBridge {
  }

  public String getUrl() {
    return webview.getUrl();
  }

  public WebView getWebView() {
    return webview;
  }

  /**
   * clearCache(true) also drops disk files, so the reload fetches the page again.
   */
  public void refresh() {
    webview.stopLoading();
    webview.clearCache(true);
    webview.reload();
  }

  private void initWebView() {
    webview.addJavascriptInterface(new JsBridge(), "bridge");
    webview.getSettings().setUseWideViewPort(true);
    // These settings exist only from API 17 and API 21, hence the version checks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webview.getSettings().setMediaPlaybackRequiresUserGesture(true);
    }
    webview.getSettings().setBlockNetworkImage(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      //允许Https和Http混合加载
      webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    // JavaScript, script-opened windows and DOM storage are enabled so page scripts run fully.
    webview.getSettings().setJavaScriptEnabled(true);
    webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webview.getSettings().setDomStorageEnabled(true);
    webview.getSettings().setAppCacheEnabled(true);
  }

  @Override
  public void initView() {
    progressBar = rootView.findViewById(ViewIds.progressBar);
    webview = rootView.findViewById(ViewIds.webview);
    initWebView();

    webview.setWebChromeClient(new WebChromeHandler(this));
    webview.setWebViewClient(new WebViewHandler(this));
  }

  @Override
  public void initListener() {

  }

  /**
   * Errors are printed and swallowed, leaving the current page shown.
   */
  public void loadUrl(String url) {
    try {
      webview.loadUrl(url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * back and goForward do nothing at either end of the history.
   */
  public void back() {
    if (webview.canGoBack()) {
      webview.goBack();
    }
  }

  public void goForward() {
    if (webview.canGoForward()) {
      webview.goForward();
    }
  }

  public boolean canGoBack() {
    return webview.canGoBack();
  }

  public ArrayList<String> getSniffedUrls() {
    return sniffedUrls;
  }

  /**
   * Callback set by the activity; here only onUrlsChanged is called, with the fragment's own list
   * rather than a copy.
   */
  public interface PageListener {
    void start();

    void onTitleChanged(String title);

    void onFavicon(Bitmap icon);

    void onUrlsChanged(List<String> sniffedUrls);
  }

  public void setListener(PageListener listener) {
    this.listener = listener;
  }

  /**
   * WebResourceRequest.getUrl needs API 21, hence the guard. The static-file regex must match the
   * whole URL, so "a.png" is skipped but "a.png?v=1" reaches the filter. An accepted request is
   * reduced to its real URL. If the filter also accepts it with the flag true, the URL is
   * prepended, a hint shown and the listener told; otherwise it is appended silently.
   */
  public final void handleRequest(WebResourceRequest request) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // 跳过静态资源
      if (request.getUrl().toString().matches(".+\\.(js|png|html|css|jpg|jpeg|gif|ico)")) {
        return;
      }
    }
    String url;
    if (WebRequestFilter.shouldInterceptRequest(request, false)) {
      url = WebRequestFilter.getRealUrl(request);
      if (WebRequestFilter.shouldInterceptRequest(request, true)) {
        if (!sniffedUrls.contains(url)) {
          sniffedUrls.add(0, url);
          showPlayHint();
          if (listener != null) {
            listener.onUrlsChanged(sniffedUrls);
          }
        }
      } else {
        if (!sniffedUrls.contains(url)) {
          sniffedUrls.add(url);
        }
      }
    }
  }

  /**
   * Posting through runOnUiThread lets handleRequest call this from a non-UI thread.
   */
  public final void showPlayHint() {
    getActivity().runOnUiThread(() -> ToastHelper.showShort("点击底部按钮播放"));
  }
}
