package com.lx.md5;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import app.common.util.UrlUtil;
import app.data.model.VideoItem;
import app.db.MediaDbHelper;
import app.db.ShortVideoDao;
import app.data.response.IntHolder;
import app.data.response.TitledUrls;
import app.main.share.FileShareUtil;
import app.parse.DeepParser;
import app.parse.down.DownloadEvent;
import app.parse.down.QuickDownTask;
import app.db.ParseListDao;
import app.db.ParseRsDao;
import app.util2.Prefs;
import app.ui.activity.ActivityStack;

import backend.AppServer;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.home.HomeActivity;
import com.cyrovia.md5.app.ParseVideoActivity;
import com.cyrovia.md5.app.parse.BgService;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;
import com.cyrovia.md5.app.parse.DeepParseActivity;
import com.cyrovia.md5.app.parse.ParseFragment;
import com.cyrovia.md5.app.parse.ParseRsActivity;
import com.cyrovia.md5.app.parse.PicFilterListActivity;
import com.cyrovia.md5.app.parse.SingleImgeFragment;
import com.cyrovia.md5.app.parse.down.DownloadService;
import com.cyrovia.md5.app.parse.down.QuickDownService;
import com.cyrovia.md5.app.m3u8.HttpDownActivity;
import com.cyrovia.md5.app.m3u8.M3U8Activity;
import com.cyrovia.md5.app.video.VideoActivity;
import com.cyrovia.md5.app.parse.shortvideo.BatchRsActivity;
import com.cyrovia.md5.app.parse.shortvideo.ParseShortVideoActivity;
import com.cyrovia.md5.app.parse.shortvideo.frag.BatchParseFragment;
import com.cyrovia.md5.app.parse.shortvideo.frag.ShortVideoListFrag;
import com.cyrovia.md5.app.parse.shortvideo.frag.SingleParseFragment;
import com.cyrovia.md5.fragment.MediaSniffDialog;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area D: link parsing, short-video parsing and the local crawl database, driven through the
 * screens' own code against the stand-in of the app's parse server and sites of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseJobTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        MediaDbHelper.instance = null;
        LaunchApp.giveOwnCertificate(app);
    }

    HttpServer site, backend;
    String base;
    HomeActivity home;

    /** The services crawl and download only while HomeActivity is open; its own start ends the process (SignatureCheck). */
    void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).get();
        ActivityStack.getInstance().onActivityCreated(home, null);
    }

    @After
    public void tearDown() {
        if (home != null) ActivityStack.getInstance().onActivityDestroyed(home);
        if (site != null) site.stop(0);
        if (backend != null) backend.stop(0);
    }

    /**
     * The sites the links point at: a small film site under /site/, short-video pages /v/<name>/ showing the
     * clip /media/<name>.mp4 (/v/none/ shows none), a user's page /u/<name>/ showing <name>1.mp4 and <name>2.mp4, and /media/<name> with the bytes of the name.
     */
    void startSite() throws Exception {
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + site.getAddress().getPort();
        site.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String name = path.replaceAll("/$", "").replaceAll(".*/", "");
            String body = path.startsWith("/site/") ? site(path)
                    : path.startsWith("/media/") ? "media bytes of " + name
                    : path.startsWith("/u/") ? "<html><head><title>主页 " + name + "</title></head><body><video src=\"/media/"
                    + name + "1.mp4\"></video><video src=\"/media/" + name + "2.mp4\"></video></body></html>"
                    : "<html><head><title>作品 " + name + "</title></head><body>"
                    + (name.equals("none") ? "" : "<video src=\"/media/" + name + ".mp4\"></video>") + "</body></html>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        site.start();
    }

    /**
     * A small film site: the index links two player pages and one off-site page; play/1 has a
     * video element, play/2 names its m3u8 only in script text (escaped as in JSON).
     */
    String site(String path) {
        switch (path) {
            case "/site/":
                return "<html><head><title>Films</title></head><body><a href=\"/site/play/1.html\" title=\"第一部\">1</a>"
                        + "<a href=\"play/2.html\">第二部</a><a href=\"https://elsewhere.test/x.html\">x</a></body></html>";
            case "/site/play/1.html":
                return "<html><head><title>Film 1</title></head><body><video src=\"/media/1.mp4\"></video></body></html>";
            case "/site/play/2.html":
                return "<html><head><title>正在播放 Film 2</title></head><body><script>var u=\""
                        + base.replace("/", "\\/") + "\\/media\\/2.m3u8\";</script></body></html>";
            default:
                return "<html><head><title>?</title></head></html>";
        }
    }

    final List<Integer> counts = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onCount(IntHolder holder) {
        counts.add(holder.value);
    }

    /** J3: the crawler follows the site's own links and stores each page's video address. */
    @Test
    public void deepParserStoresVideosOfSameHostPages() throws Exception {
        startSite();
        EventBus.getDefault().register(this);
        try {
            new DeepParser().start(base + "/site/", 1, 0);
            ParseRsDao results = new ParseRsDao();
            String host = base + "/";
            Md5JobTest.waitFor(() -> results.getPageResults(host, 1, 100).size() == 2);
            List<app.parse.model.VideoItem> found = results.getPageResults(host, 1, 100);
            assertEquals(base + "/media/1.mp4", found.get(0).getVideoUrl());
            assertEquals(host + "site/play/1.html", found.get(0).getLink());
            assertEquals(base + "/media/2.m3u8", found.get(1).getVideoUrl());
            assertEquals("正在播放 Film 2", found.get(1).getTitle());
            Md5JobTest.waitFor(() -> counts.contains(2));
            assertEquals(java.util.Arrays.asList(host), results.getHost());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * J3 screen: a pasted site link, 2 threads and 4 s wait set in the sheet start BgService in the foreground; it
     * crawls the site into the results (HomeActivity open, as when the screen is reached from it), and 停止 stops it.
     */
    @Test
    public void deepParseScreenStartsAndStopsCrawl() throws Exception {
        startSite();
        openHome();
        DeepParseActivity act = Robolectric.buildActivity(DeepParseActivity.class).setup().get();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "站点 " + base + "/site/ 收藏"));
        act.findViewById(R.id.pasteIv).performClick();
        shadowOf(act).clickMenuItem(R.id.action_set);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.addIv).performClick();
        sheet.findViewById(R.id.midRb).performClick();
        sheet.findViewById(R.id.sureTv).performClick();
        act.handleBtn.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(base + "/site/", start.getStringExtra("url"));
        assertEquals(2, start.getIntExtra("threadNum", 0));
        assertEquals(4000, start.getIntExtra("waitTime", 0));

        ServiceController<BgService> service = Robolectric.buildService(BgService.class, start).create().startCommand(0, 1);
        ParseRsDao results = new ParseRsDao();
        Md5JobTest.waitFor(() -> results.getPageResults(base + "/", 1, 100).size() == 2);
        // two threads crawl: the pages' rows come in either order
        assertTrue(results.getPageResults(base + "/", 1, 100).stream().anyMatch(v -> (base + "/media/2.m3u8").equals(v.getVideoUrl())));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Md5JobTest.waitFor(() -> "已爬取2个".equals(shadowOf(nm).getNotification(117).extras.getString(android.app.Notification.EXTRA_TEXT)));
        act.handleBtn.performClick();
        assertEquals(BgService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("开始解析", act.handleBtn.getText().toString());
        service.destroy();
    }

    /** A found picture's preview (PicFilterListActivity's tap): the picture fills a PhotoView, a tap closes it. */
    @Test
    public void picturePreviewShowsAndTapCloses() throws Exception {
        File png = File.createTempFile("pic", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleImgeFragment preview = new SingleImgeFragment();
        Bundle args = new Bundle();
        args.putString("thumb", png.getPath());
        preview.setArguments(args);
        preview.show(host.getSupportFragmentManager(), "picture");
        Md5JobTest.waitFor(() -> preview.root != null && ((PhotoView) preview.root.findViewById(R.id.img)).getDrawable() != null);
        PhotoView view = preview.root.findViewById(R.id.img);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("picture"));
    }

    /**
     * The found pictures (PicFilterListActivity): each loads for its size; the filter keeps those at least 100 px
     * wide, 全部保存 copies the kept ones to Pictures and a row's save button copies its own.
     */
    @Test
    public void pictureListFiltersAndSaves() throws Exception {
        startSite();
        java.util.Map<String, byte[]> pics = new java.util.HashMap<>();
        for (String name : new String[]{"small.png", "wide.png", "tall.png"}) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            Bitmap.createBitmap(name.startsWith("wide") ? 200 : 40, name.startsWith("tall") ? 200 : 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            pics.put(name, png.toByteArray());
        }
        site.createContext("/pic/", ex -> {
            byte[] bytes = pics.get(ex.getRequestURI().getPath().substring(5));
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        Intent intent = new Intent(app, PicFilterListActivity.class).putStringArrayListExtra("list",
                new java.util.ArrayList<>(java.util.Arrays.asList(base + "/pic/small.png", base + "/pic/wide.png", base + "/pic/tall.png")));
        PicFilterListActivity act = Robolectric.buildActivity(PicFilterListActivity.class, intent).setup().get();
        Md5JobTest.waitFor(() -> act.list.stream().allMatch(p -> p.width > 0));
        filter(act, R.id.widthEt, "100");
        assertEquals(1, act.adapter.getData().size());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), wide = new File(pictures, "wide.png");
        try {
            shadowOf(act).clickMenuItem(R.id.action_down);
            Md5JobTest.waitFor(() -> wide.length() == pics.get("wide.png").length);
            assertTrue(java.util.Arrays.equals(pics.get("wide.png"), java.nio.file.Files.readAllBytes(wide.toPath())));
            assertFalse(new File(pictures, "small.png").exists() || new File(pictures, "tall.png").exists());
            wide.delete();
            act.recyclerView.measure(0, 0);
            act.recyclerView.layout(0, 0, 480, 800);
            act.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.downBtn).performClick();
            Md5JobTest.waitFor(wide::exists);
        } finally {
            wide.delete(); // the test storage outlives the test
        }
    }

    /** The picture filter confirmed with a field left empty keeps the list instead of crashing. */
    @Test
    public void pictureFilterWithEmptyFieldKeepsList() throws Exception {
        Intent intent = new Intent(app, PicFilterListActivity.class).putStringArrayListExtra("list", new java.util.ArrayList<>(List.of("http://127.0.0.1:9/a.png")));
        PicFilterListActivity act = Robolectric.buildActivity(PicFilterListActivity.class, intent).setup().get();
        filter(act, R.id.sizeEt, "");
        assertEquals(1, act.adapter.getData().size());
    }

    /** Opens the picture list's filter dialog, types text into one of its fields and confirms. */
    private static void filter(PicFilterListActivity act, int fieldId, String text) {
        shadowOf(act).clickMenuItem(R.id.action_filter);
        androidx.appcompat.app.AlertDialog filter = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) filter.findViewById(fieldId)).setText(text);
        filter.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * J1: a page link is opened in the WebView of the radio's sniffer (video, audio or pic); the media requests the
     * page makes (played here through the WebViewClient) come back as the link sheet titled by the page, pictures as
     * PicFilterListActivity's list.
     */
    @Test
    public void parseFragmentSniffsVideoAudioAndPictureRequests() throws Exception {
        ParseVideoActivity host = Robolectric.buildActivity(ParseVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ParseFragment frag = (ParseFragment) host.parseFragment;
        frag.linkEt.setText("https://blog.test/post/7.html");
        int[] ids = {R.id.videoRb, R.id.audioRb, R.id.picRb};
        String[][] radios = {{"parse_video", "https://cdn.test/v/7.mp4?t=1", "https://cdn.test/hls/7.m3u8"},
                {"parse_audio", "https://cdn.test/a/7.mp3"}, {"parse_pic", "https://cdn.test/p/7.png"}};
        for (int i = 0; i < 3; i++) {
            String[] radio = radios[i];
            frag.rootView.findViewById(ids[i]).performClick();
            frag.rootView.findViewById(R.id.parseBtn).performClick();
            Md5JobTest.waitFor(() -> frag.getChildFragmentManager().findFragmentByTag(radio[0]) != null);
            MediaSniffDialog sniff = (MediaSniffDialog) frag.getChildFragmentManager().findFragmentByTag(radio[0]);
            Md5JobTest.waitFor(() -> sniff.webView != null);
            assertEquals("https://blog.test/post/7.html", shadowOf(sniff.webView).getLastLoadedUrl());

            android.webkit.WebViewClient client = shadowOf(sniff.webView).getWebViewClient();
            for (String url : new String[]{"https://cdn.test/a.css", "https://cdn.test/v/7.mp4?t=1", "https://cdn.test/v/7.mp4?t=1",
                    "https://cdn.test/hls/7.m3u8", "https://cdn.test/a/7.mp3", "https://cdn.test/p/7.png"}) {
                client.shouldInterceptRequest(sniff.webView, request(url));
            }
            shadowOf(sniff.webView).getWebChromeClient().onReceivedTitle(sniff.webView, "第七篇");
            client.onPageFinished(sniff.webView, "https://blog.test/post/7.html");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            java.util.List<String> found = java.util.Arrays.asList(radio).subList(1, radio.length);
            if (radio[0].equals("parse_pic")) {
                Intent pics = shadowOf(host).getNextStartedActivity();
                assertEquals(PicFilterListActivity.class.getName(), pics.getComponent().getClassName());
                assertEquals(found, pics.getStringArrayListExtra("list"));
                assertEquals("第七篇", pics.getStringExtra("title"));
                continue;
            }
            Md5JobTest.waitFor(() -> frag.getChildFragmentManager().findFragmentByTag("rs") != null);
            CustomFragmentDialog sheet = (CustomFragmentDialog) frag.getChildFragmentManager().findFragmentByTag("rs");
            assertEquals(found, sheet.list);
            assertEquals("第七篇", sheet.title);
            assertEquals(radio[0].equals("parse_audio"), sheet.audio);
            sheet.dismiss();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** J1 on: the sheet's download lands in Download/md5; the done dialog's 打开 hands it to other apps as a link they may read. */
    @Test
    public void parseFragmentDownloadOpensFile() throws Exception {
        LaunchApp.sharePublicFolders();
        startSite();
        ParseVideoActivity host = Robolectric.buildActivity(ParseVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ParseFragment frag = (ParseFragment) host.parseFragment;
        EventBus.getDefault().post(new TitledUrls(new ArrayList<>(List.of(base + "/media/k7.mp4")), "第七篇"));
        shadowOf(Looper.getMainLooper()).idle();
        ((CustomFragmentDialog) frag.getChildFragmentManager().findFragmentByTag("rs")).getView().findViewById(R.id.downTv).performClick();
        Md5JobTest.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("下载完成"));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "md5/k7.mp4");
        assertEquals(FileShareUtil.uriOf(app, saved.getPath()), open.getData());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    static android.webkit.WebResourceRequest request(String url) {
        return request(url, new java.util.HashMap<>());
    }

    /** A WebView's GET of url with these headers, as a WebViewClient sees it. */
    static android.webkit.WebResourceRequest request(String url, java.util.Map<String, String> headers) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    /** J4 tab 0 + J2: a pasted share text is parsed by the parse server, the sheet downloads the clip. */
    @Test
    public void singleParseShowsLinkAndDownloads() throws Exception {
        startSite();
        backend = AppServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleParseFragment frag = new SingleParseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        frag.urlEt.setText("快来看 " + base + "/v/abc123/ 复制打开");
        frag.rootView.findViewById(R.id.parseBtn).performClick();
        Md5JobTest.waitFor(() -> frag.getChildFragmentManager().findFragmentByTag("rs") != null);
        CustomFragmentDialog sheet = (CustomFragmentDialog) frag.getChildFragmentManager().findFragmentByTag("rs");
        assertEquals(base + "/media/abc123.mp4", sheet.videoUrl);
        assertEquals("作品 abc123", sheet.title);

        sheet.getView().findViewById(R.id.downTv).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "md5/abc123.mp4");
        Md5JobTest.waitFor(() -> !new ShortVideoDao().getRecent(10).isEmpty());
        assertEquals("media bytes of abc123.mp4", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        VideoItem record = new ShortVideoDao().getRecent(10).get(0);
        assertEquals(base + "/v/abc123/", record.getLink());
        assertEquals(saved.getAbsolutePath(), record.getPath());
        assertEquals("作品 abc123", record.getTitle());
    }

    /** J2 to J9: with a key, the sheet's download of a single-parse whose clip is an m3u8 stream opens the m3u8 screen with it. */
    @Test
    public void singleParseOfM3u8OpensM3u8Download() throws Exception {
        startSite();
        backend = AppServer.start();
        File sdcard = new File("/sdcard");
        boolean hadSdcard = sdcard.exists();
        try {
            giveKey();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SingleParseFragment frag = new SingleParseFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
            frag.urlEt.setText("看 " + base + "/site/play/2.html");
            frag.rootView.findViewById(R.id.parseBtn).performClick();
            Md5JobTest.waitFor(() -> frag.getChildFragmentManager().findFragmentByTag("rs") != null);
            ((CustomFragmentDialog) frag.getChildFragmentManager().findFragmentByTag("rs")).getView().findViewById(R.id.downTv).performClick();
            Intent down = shadowOf(host).getNextStartedActivity();
            assertEquals(M3U8Activity.class.getName(), down.getComponent().getClassName());
            assertEquals(base + "/media/2.m3u8", down.getStringExtra("link"));
            assertEquals("正在播放 Film 2", down.getStringExtra("title"));
        } finally {
            new File("/sdcard/Android/.sys_keycom.lx.md5").delete();
            if (!hadSdcard) media.ffmpeg.MediaPathUtils.deleteDir(sdcard);
        }
    }

    /** J9 from the player's download button: a stream whose address names no format is probed; mpegurl goes to the m3u8 screen, other types to the http one. */
    @Test
    public void playerDownloadProbesStreamType() throws Exception {
        startSite();
        site.createContext("/live/", ex -> {
            ex.getResponseHeaders().add("Content-Type", ex.getRequestURI().getPath().endsWith("hls") ? "application/vnd.apple.mpegurl" : "video/x-flv");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        File sdcard = new File("/sdcard");
        boolean hadSdcard = sdcard.exists();
        try {
            giveKey();
            for (String name : new String[]{"hls", "flv"}) {
                String link = base + "/live/" + name;
                org.robolectric.android.controller.ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class,
                        new Intent(app, VideoActivity.class).putExtra("url", link).putExtra("title", "直播 " + name)).setup();
                player.get().findViewById(R.id.downIv).performClick();
                Md5JobTest.waitFor(() -> shadowOf(player.get()).peekNextStartedActivity() != null);
                Intent down = shadowOf(player.get()).getNextStartedActivity();
                assertEquals((name.equals("hls") ? M3U8Activity.class : HttpDownActivity.class).getName(), down.getComponent().getClassName());
                assertEquals(link, down.getStringExtra("link"));
                assertEquals("直播 " + name, down.getStringExtra("title"));
                player.destroy();
            }
        } finally {
            new File("/sdcard/Android/.sys_keycom.lx.md5").delete();
            if (!hadSdcard) media.ffmpeg.MediaPathUtils.deleteDir(sdcard);
        }
    }

    /** A card key stored as BuyVipActivity stores a verified one (a day left), so UpgradeDialog's key check passes. */
    static void giveKey() throws Exception {
        new File("/sdcard/Android").mkdirs();
        long now = System.currentTimeMillis();
        new app.core.ActivationStore().save("test key", new org.json.JSONObject().put("startTime", now).put("endTime", now + 86400_000L));
        Md5JobTest.waitFor(() -> new app.core.ActivationStore().isKeyValid());
    }

    /**
     * J4 tab 2: a user's page is batch-parsed into BatchRsActivity's grid; a tap opens the link sheet and 下载全部 has
     * DownloadService save every clip to /sdcard/Download/md5 (HomeActivity open, as when reached from it).
     */
    @Test
    public void batchParseGridSheetAndDownloadAll() throws Exception {
        startSite();
        backend = AppServer.start();
        openHome();
        ParseShortVideoActivity host = Robolectric.buildActivity(ParseShortVideoActivity.class).setup().get();
        host.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        BatchParseFragment frag = (BatchParseFragment) host.pagerAdapter.getItem(2);
        frag.urlEt.setText("看看 " + base + "/u/lee/ 的作品");
        frag.rootView.findViewById(R.id.parseBtn).performClick();
        Md5JobTest.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        BatchRsActivity grid = Robolectric.buildActivity(BatchRsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("主页 lee", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.descTv)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomFragmentDialog sheet = (CustomFragmentDialog) grid.getSupportFragmentManager().findFragmentByTag("rs");
        assertEquals(List.of(base + "/media/lee2.mp4"), sheet.list);

        shadowOf(grid).clickMenuItem(R.id.action_downall);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        File sdcard = new File("/sdcard"), dir = new File(sdcard, "Download/md5");
        boolean hadSdcard = sdcard.exists();
        try {
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(grid).getNextStartedService()).create().startCommand(0, 1);
            android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Md5JobTest.waitFor(() -> shadowOf(nm).getNotification(369) != null
                    && "下载完成".equals(shadowOf(nm).getNotification(369).extras.getString(android.app.Notification.EXTRA_TEXT)));
            for (String name : new String[]{"lee1.mp4", "lee2.mp4"}) {
                File saved = new File(dir, (base + "/media/" + name).hashCode() + ".mp4");
                assertEquals("media bytes of " + name, new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            }
            service.destroy();
        } finally {
            for (String name : new String[]{"lee1.mp4", "lee2.mp4"}) new File(dir, (base + "/media/" + name).hashCode() + ".mp4").delete();
            if (!hadSdcard) media.ffmpeg.MediaPathUtils.deleteDir(sdcard);
        }
    }

    /** J4 tab 3: ShortVideoListFrag lists the saved clips whose files remain, with name and size; a tap plays one. */
    @Test
    public void shortVideoListShowsSavedClipsAndPlays() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        java.nio.file.Files.write(clip.toPath(), new byte[2048]);
        new ShortVideoDao().insert(new VideoItem("https://v.test/gone/", "/nowhere/gone.mp4", "已删除"));
        new ShortVideoDao().insert(new VideoItem("https://v.test/kept/", clip.getPath(), "留下的"));
        ParseShortVideoActivity host = Robolectric.buildActivity(ParseShortVideoActivity.class).setup().get();
        host.tabLayout.getTabAt(3).select();
        ShortVideoListFrag frag = (ShortVideoListFrag) host.pagerAdapter.getItem(3);
        Md5JobTest.waitFor(() -> frag.adapter != null && frag.adapter.getData().size() == 1);
        RecyclerView list = frag.rootView.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("留下的", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("2.00KB", ((TextView) row.findViewById(R.id.sizeTv)).getText().toString());
        row.performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(clip.getPath(), play.getStringExtra("url"));
        assertEquals("留下的", play.getStringExtra("title"));
    }

    final List<DownloadEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onDownload(DownloadEvent event) {
        events.add(event);
    }

    /**
     * J4 tab 1: a copied link is parsed and its clip downloaded while QuickDownService runs, and no longer once it
     * stopped; a page without a video fails through the second route.
     */
    @Test
    public void quickDownDownloadsOrFails() throws Exception {
        startSite();
        backend = AppServer.start();
        EventBus.getDefault().register(this);
        try {
            ServiceController<QuickDownService> quick = Robolectric.buildService(QuickDownService.class).create();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, "快来看 " + base + "/v/xyz/ 复制打开"));
            Md5JobTest.waitFor(() -> !events.isEmpty());
            assertTrue(events.get(0).getSuccess());
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "md5/xyz.mp4");
            assertEquals("media bytes of xyz.mp4", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            Md5JobTest.waitFor(() -> !new ShortVideoDao().getRecent(10).isEmpty());
            assertEquals("作品 xyz", new ShortVideoDao().getRecent(10).get(0).getTitle());
            quick.destroy();
            clipboard.setPrimaryClip(ClipData.newPlainText(null, base + "/v/late/"));
            assertEquals(List.of(base + "/v/xyz/"), quick.get().allUrls);

            new QuickDownTask(base + "/v/none/").run();
            Md5JobTest.waitFor(() -> events.size() == 2);
            assertFalse(events.get(1).getSuccess());
            assertEquals(base + "/v/none/", events.get(1).getUrl());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** J3 results: ParseRsActivity pages a crawled site's finds, searches them and plays a tap. */
    @Test
    public void crawlResultsListSearchAndPlay() throws Exception {
        String host = "http://films.test/";
        ParseListDao links = new ParseListDao();
        ParseRsDao results = new ParseRsDao();
        for (int i = 1; i <= 3; i++) {
            String page = host + "play/" + i + ".html";
            links.insert(host, page, null, "第" + i + "集", null);
            results.insertResult(host + "v/" + i + ".mp4", "Show E0" + i, page);
        }
        Prefs.put("last_parse_url", host + "index.html");

        ParseRsActivity activity = Robolectric.buildActivity(ParseRsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Md5JobTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Spinner spinner = activity.findViewById(R.id.spinner);
        Md5JobTest.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 1);
        assertEquals("films.test", spinner.getAdapter().getItem(0));
        // the spinner's selection reloads the list for its site; wait until no load is pending
        Object[] seen = {null};
        int[] still = {0};
        Md5JobTest.waitFor(() -> {
            still[0] = seen[0] == activity.adapter ? still[0] + 1 : 0;
            seen[0] = activity.adapter;
            return "films.test".equals(activity.siteUrl) && activity.adapter.getData().size() == 3 && still[0] > 25;
        });

        activity.search("E02");
        Md5JobTest.waitFor(() -> activity.adapter.getData().size() == 1);
        assertEquals(host + "v/2.mp4", activity.adapter.getItem(0).getVideoUrl());

        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(host + "v/2.mp4", play.getStringExtra("url"));
        assertEquals("Show E02", play.getStringExtra("title"));
    }
}
