/*
 * Crawls one site for video addresses. start fetches the entry page, records its host and queues
 * that page's same-host links. Each parallel chain then takes pending links on an io thread,
 * parses them with Jsoup, emits any video address it finds and queues the new links. Pages that
 * only play in a browser go to a pooled WebView, whose client sends requested resources back
 * through acceptVideoUrl and later starts a new chain. Results are deduplicated in acceptedUrls,
 * saved and counted over EventBus.
 */
package app.parse;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.util.HttpUtils;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;
import app.common.util.UrlUtil;
import app.db.ParseListDao;
import app.db.ParseRsDao;
import app.data.response.IntHolder;
import app.parse.model.ParseResult;
import app.parse.model.VideoItem;
import app.util2.AppInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.parse.BgService;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepParser {

    /**
     * Static, so it is shared by every instance. webViews takes its length from this value at
     * construction, and start() sets it to the parallel chain count and grows webViews to match.
     */
    public static int maxWebViews = 1;
    /**
     * Holds the start request and every parsing chain so destroy can cancel them together.
     */
    public CompositeDisposable disposables;
    /**
     * Pool of off-screen WebViews; a slot stays null until first used, and a view's plain tag is
     * true once its page has finished.
     */
    public WebView[] webViews;
    /**
     * Every video address already reported. The emitting subscriber and acceptVideoUrl both lock
     * on this queue before they check and add to it.
     */
    public Queue<String> acceptedUrls = new LinkedList<>();
    /**
     * Set by start from the entry URL; every store query is keyed by it, and collectLinks only
     * queues links that begin with it.
     */
    public String host;
    public ParseListDao parseRecordStore = new ParseListDao();
    /**
     * Created in start on the calling thread; WebView creation, loading and teardown are all
     * posted through it so they happen on that one thread.
     */
    public Handler handler;
    public int delayMillis = 2000;

    public DeepParser() {
        this.disposables = new CompositeDisposable();
        // Sized from the static value at this moment; start later enlarges the array if its max is
        // bigger, and never shrinks it.
        webViews = new WebView[maxWebViews];
    }

    public static int getDelayMillis(DeepParser deepParser) {
        return deepParser.delayMillis;
    }

    public static void continueParsing(DeepParser deepParser) {
        deepParser.parseNextLink();
    }

    public final void startParallelParsing() {
        // Each record returned allows one more chain, up to maxWebViews: with 3 views and 2
        // records two chains start, and with no records none start.
        List<ParseResult> currentTasks = this.parseRecordStore.getByHost(this.host, 10, 0);

        for (int t = 0; t < maxWebViews && t < currentTasks.size(); t++) {
            parseNextLink();
        }
    }

    /**
     * Runs on the handler's thread. The first pass fills the first empty slot with a newly
     * configured view. Only when every slot is taken does the second pass reuse the first view
     * whose tag says its page has finished. If no view is idle, the link is not loaded.
     */
    public final void loadInWebView(String link) {
        this.handler.post(() -> {
            for (int i = 0; i < this.webViews.length; i++) {
                if (this.webViews[i] == null) {
                    WebView webView = new WebView(APP.context);
                    this.webViews[i] = webView;
                    configureWebView(webView);
                    webView.loadUrl(link);
                    webView.setTag(new Boolean(false));
                    return;
                }
            }
            for (int i = 0; i < this.webViews.length; i++) {
                if (this.webViews[i] != null && this.webViews[i].getTag() != null && ((Boolean) this.webViews[i].getTag())) {
                    this.webViews[i].loadUrl(link);
                    this.webViews[i].setTag(new Boolean(false));
                    return;
                }
            }
        });
    }

    /**
     * Each call starts its own chain, which keeps taking pending links for the host until none
     * remain, so several calls run several crawls over the same queue. Running out of links is
     * reported as an error whose message is end; the error handler turns that into stopping the
     * background service and showing a toast.
     */
    public final void parseNextLink() {
        Observable.create((ObservableOnSubscribe<VideoItem>) item -> {

            String nextLink;
            do {
                // Checked each round, so destroy stops the chain before its next fetch.
                if (item.isDisposed()) {
                    return;
                }
                nextLink = parseRecordStore.nextPendingLink(this.host);
                LogUtil.d("DeepParse", "nextLink: parseUrl:" + nextLink);
                // The error path, not onComplete, is what stops the service.
                if (nextLink == null) {
                    item.onError(new Throwable("end"));
                    return;
                }
                String response = HttpUtils.get(nextLink, true);
                // An empty body goes straight to the loop condition without updating the link's
                // status.
                if (TextUtils.isEmpty(response)) {
                    LogUtil.w("DeepParse", "nextLink: http rs is null");
                    continue;
                }
                this.parseRecordStore.updateStatus(nextLink, 1);
                // relative links resolve against the page itself, not the site root
                Document document = Jsoup.parse(response, nextLink);
                try {
                    // <title>
                    ArrayList titles = document.getElementsByTag("title");
                    // A page with no title is dropped completely, links included; continue in a
                    // do-while goes straight to the countPending check.
                    if (titles == null || titles.size() == 0) {
                        continue;
                    }
                    String title = ((Element) titles.get(0)).text();

                    // <video>
                    ArrayList videos = document.getElementsByTag("video");
                    // The first video tag wins: its absolute src if it has one, otherwise the
                    // first address the pattern finds in its inner markup.
                    if (videos != null && videos.size() > 0) {
                        String src = ((Element) videos.get(0)).attr("abs:src");

                        if (!TextUtils.isEmpty(src)) {
                            item.onNext(new VideoItem(src, title, nextLink));
                            continue;
                        } else {
                            String videoText = ((Element) videos.get(0)).html();
                            Matcher m = Pattern.compile("(((?i)https?:((?![<'\"])\\S)+\\.((?i)mp4|m3u8)((?![<'\"])\\S)*)|((?i)xfplay|thunder|magnet):((?![<'\"])\\S)+)",
                                    Pattern.CASE_INSENSITIVE).matcher(videoText);
                            if (m.find()) {
                                src = UrlUtil.unescape(m.group(1));
                                item.onNext(new VideoItem(src, title, nextLink));
                                // Each successful find skips collectLinks, so the links on a page
                                // that gave a video are not queued.
                                continue;
                            }
                        }
                    }

                    // Falls back to a looser search when the title holds either now-playing
                    // phrase, the link contains play in any letter case, or the title holds both
                    // of the other two words.
                    if (title.contains("正在播放") || title.contains("正在观看") || nextLink.matches(".*(?i)play.*") || (title.contains("影音") && title.contains("先锋"))) {
                        LogUtil.w("DeepParse", "subscribe: 正在播放：" + nextLink);
                        String src = us.codecraft.xsoup.Xsoup.select(response, "//video/@src").get();
                        if (!TextUtils.isEmpty(src)) {
                            item.onNext(new VideoItem(src, title, nextLink));
                        } else {
                            Pattern p = Pattern.compile("(((?i)https?:((?![<'\"])\\S)+\\.((?i)mp4|m3u8)((?![<'\"])\\S)*)|((?i)xfplay|thunder|magnet):((?![<'\"])\\S)+)",
                                    Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(response);
                            // Unlike the video-tag search, every match in the whole page is
                            // emitted, and src is left holding the last one.
                            while (m.find()) {
                                src = UrlUtil.unescape(m.group(1));
                                item.onNext(new VideoItem(src, title, nextLink));
                            }

                            // Only when nothing matched and the title itself says something is
                            // playing does the page go to a WebView. The break completes this
                            // chain, and DeepParseWebClient starts a new one after that page
                            // finishes and the delay passes.
                            if (TextUtils.isEmpty(src)) {
                                if (title.contains("正在播放") || title.contains("正在观看")) {
                                    // no address in the markup, let a WebView play the page and catch its requests
                                    loadInWebView(nextLink);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse error is only logged; the page's links are still collected below.
                    e.printStackTrace();
                }
                collectLinks(document);
            } while (this.parseRecordStore.countPending(this.host) > 0);
            item.onComplete();
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) item -> disposables.add(item))
                .subscribe(item -> {
                    // Same lock as acceptVideoUrl, so an address found both by fetching and by a
                    // WebView is saved and counted once; IntHolder carries the running total.
                    synchronized (acceptedUrls) {
                        if (!acceptedUrls.contains(item.videoUrl)) {
                            acceptedUrls.add(item.videoUrl);
                            new ParseRsDao().insertResult(item.videoUrl, item.title, item.link);
                            EventBus.getDefault().post(new IntHolder(acceptedUrls.size()));
                        }
                    }
                }, e -> {
                    // String.valueOf turns a null message into text, so this check cannot throw;
                    // errors other than end finish the chain with no message.
                    if (String.valueOf(e.getMessage()).contains("end")) {
                        AppInfo.stopService(APP.context, BgService.class);
                        // the chain ends on an io thread; the toast needs the main one
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showLongToast("解析完毕"));
                    }
                });
    }

    /**
     * Needs a thread with a Looper, because the handler is created there. max sets the static
     * chain limit for every instance and grows the pool, and millis sets the wait after each page.
     * The entry page is fetched on io; an empty body fails with a toast and stops the background
     * service.
     */
    public void start(String url, int max, int millis) {
        maxWebViews = max;
        if (this.webViews.length < max) {
            this.webViews = Arrays.copyOf(this.webViews, max);
        }
        this.delayMillis = millis;
        this.handler = new Handler();
        Observable.just(url)
                .map(input -> {
                    String response = HttpUtils.get(url, true);
                    if (TextUtils.isEmpty(response)) {
                        throw new Exception("请检查链接是否合法");
                    } else {
                        this.host = UrlUtil.getHost(input);
                        // Results already saved for this host are preloaded so that finding them
                        // again does not report them twice.
                        List<VideoItem> videoItems = new ParseRsDao().getPageResults(this.host, 1, 20000);
                        for (VideoItem item : videoItems) {
                            if (!acceptedUrls.contains(item.getVideoUrl()))
                                acceptedUrls.add(item.getVideoUrl());
                        }

                        Document document = Jsoup.parse(response, input);
                        // The entry page's same-host links fill the pending queue before any chain
                        // starts.
                        collectLinks(document);
                        return videoItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Consumer<Disposable>) item -> disposables.add(item))
                .subscribe(item -> startParallelParsing(), e -> {
                    ToastUtil.showLongToast(e.getMessage());
                    AppInfo.stopService(APP.context, BgService.class);
                });
    }

    /**
     * Cancels the start request and all chains, then destroys the WebViews on the handler thread
     * that created them; without a prior start there is no handler to post to.
     */
    public void destroy() {
        if (this.disposables != null) {
            this.disposables.dispose();
        }
        if (this.handler != null) {
            this.handler.post(() -> {
                for (WebView view : this.webViews) {
                    if (view != null) {
                        view.stopLoading();
                        view.destroy();
                    }
                }
            });
        }
    }

    public static void acceptFromResource(DeepParser deepParser, String url, String title, WebView view) {
        deepParser.acceptVideoUrl(url, title, view);
    }

    /**
     * Gives each view scripts, DOM storage and cookies so player pages run as they would in a
     * browser, while network images are blocked. Setting the client last ties the view's resource
     * and page callbacks to this parser.
     */
    public final void configureWebView(WebView webView) {
        webView.clearFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置支持缩放.
        webSettings.setBuiltInZoomControls(true);
        // 将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        // 支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);// 支持多窗口的话
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 不允许file协议页面跨域请求
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 设置不支持弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // 设置加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(APP.context.getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(APP.context.getDir("database",
                Context.MODE_PRIVATE).getPath());
        // 设置定位开启
        webSettings.setGeolocationEnabled(true);
        webSettings.setBlockNetworkImage(true);
        CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.createInstance(APP.context);
        instance.setAcceptCookie(true);

        webView.setWebViewClient(new DeepParseWebClient(this));
    }

    /**
     * Called for every resource a pooled WebView requests. Empty addresses, addresses that look
     * like images, stylesheets, scripts or icons, and anything UrlUtil.isMediaUrl rejects are
     * dropped before any lock is taken.
     */
    public final void acceptVideoUrl(String src, String title, WebView webView) {
        if (TextUtils.isEmpty(src) || src.matches("http.+\\.(jpg|jpeg|png|gif|css|js|ico)\\??\\S*") || !UrlUtil.isMediaUrl(src)) {
            return;
        }
        if (src.indexOf("?") > 0) {
            // the real address may be carried in the query string
            String param = src.substring(src.indexOf("?"));
            Pattern p = Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Matcher m = p.matcher(param);
            while (m.find()) {
                src = m.group();
                break;
            }
        }

        // The stored link is the view's current page URL, not the resource address.
        synchronized (acceptedUrls) {
        if (!acceptedUrls.contains(src)) {
            LogUtil.d("DeepParse", "accept: target size2:" + src + ",," + acceptedUrls.size());
            acceptedUrls.add(src);
            EventBus.getDefault().post(new IntHolder(acceptedUrls.size()));
            webView.setTag(R.id.tag_url, src);
            webView.stopLoading();

            new ParseRsDao().insertResult(src, title, webView.getUrl());
        }
        }
    }

    /**
     * Each anchor gives an optional title attribute, its text and the alt of its first image.
     * Links are resolved against the document's base URI, and only those starting with host are
     * passed to the store.
     */
    public final void collectLinks(Document document) {
        ArrayList<Element> links = document.getElementsByTag("a");
        if (links != null && links.size() > 0) {
            for (Element link : links) {
                String title = null;
                if (link.hasAttr("title")) {
                    title = link.attr("title");
                }
                String content = null;
                if (link.hasText()) {
                    content = link.text();
                }
                String icon = null;
                ArrayList<Element> imgs = link.getElementsByTag("img");
                if (imgs != null && imgs.size() > 0) {
                    icon = imgs.get(0).attr("alt");
                }

                String abshref = link.attr("abs:href");
                if (!TextUtils.isEmpty(abshref) && abshref.startsWith(this.host)) {
                    this.parseRecordStore.insert(this.host, abshref, title, content, icon);
                }
            }
        }
    }
}
