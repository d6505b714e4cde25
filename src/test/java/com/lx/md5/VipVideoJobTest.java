package com.lx.md5;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.common.util.ConfigKeys;
import app.invite.VipChecker;

import com.cyrovia.md5.APP;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrovia.md5.app.FrameActivity;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;
import com.cyrovia.md5.app.parse.IqiyiActivity;
import com.cyrovia.md5.app.parse.MediaWebActivity;
import com.cyrovia.md5.app.parse.PoJieFragment;
import com.cyrovia.md5.app.parse.XiguaActivity;
import com.cyrovia.md5.app.video.VideoActivity;
import com.cyrovia.md5.fragment.Conv2PcUrlFrag;
import com.cyrovia.md5.fragment.ParseVideoFragment;
import com.cyrovia.md5.fragment.ParseXiguaFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import static com.lx.md5.ParseJobTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VIP-gated video jobs from 影视解析 (IqiyiActivity): its pasted-link parse (D-J5), 破解VIP's site browser
 * MediaWebActivity (D-J6) and 西瓜视频下载 (XiguaActivity, D-J7). The WebView's part is played by calling the
 * screens' WebViewClient callbacks; VIP is set as the other tests set it.
 */
@RunWith(RobolectricTestRunner.class)
public class VipVideoJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
    }

    /** D-J5: unpaid, 解析 shows the VIP prompt; a VIP's pasted film link opens the parser and the caught stream lists. */
    @Test
    public void iqiyiPastedLinkParsesBehindVip() throws Exception {
        IqiyiActivity activity = Robolectric.buildActivity(IqiyiActivity.class).setup().get();
        String link = "https://www.iqiyi.com/v_19rrok4nt0.html";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "快看 " + link + " 好看"));
        activity.findViewById(R.id.pasteIv).performClick();
        assertEquals(link, activity.siteEt.getText().toString());

        activity.handleBtn.performClick();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("此功能需要会员，是否去购买会员？", Md5JobTest.dialogText(gate));
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BuyVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("parse_video"));

        new VipChecker().setVip(true, "test key");
        activity.handleBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ParseVideoFragment parse = (ParseVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("parse_video");
        assertEquals(ConfigKeys.DEFAULT_PARSER + link, shadowOf(parse.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(parse.webView).getWebViewClient();
        client.shouldInterceptRequest(parse.webView, request(ConfigKeys.HOST + "/media/film/index.m3u8"));
        client.onPageFinished(parse.webView, ConfigKeys.DEFAULT_PARSER + link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        CustomFragmentDialog sheet = (CustomFragmentDialog) activity.getSupportFragmentManager().findFragmentByTag("rs");
        assertNotNull(sheet);
        assertEquals(ConfigKeys.HOST + "/media/film/index.m3u8", sheet.getArguments().getStringArrayList("list").get(0));
    }

    /** D-J7: 西瓜视频下载 from 影视解析: unpaid, the VIP dialog; a VIP's Xigua link is parsed and its mp4 saved to Movies under a progress dialog. */
    @Test
    public void xiguaLinkDownloadsMp4ToMovies() throws Exception {
        File clip = Md5JobTest.ffmpeg("testsrc=d=1:s=64x64", tmp.newFile("clip.mp4"));
        byte[] bytes = Files.readAllBytes(clip.toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ConfigKeys.HOST).getPort()), 0);
        server.createContext("/xgcdn/", ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes, 0, bytes.length / 2);
            ex.getResponseBody().flush();
            try { Thread.sleep(2000); } catch (InterruptedException ignored) { }
            ex.getResponseBody().write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
            ex.close();
        });
        server.start();
        try {
            IqiyiActivity hub = Robolectric.buildActivity(IqiyiActivity.class).setup().get();
            hub.findViewById(R.id.xiguaBtn).performClick();
            XiguaActivity activity = Robolectric.buildActivity(XiguaActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
            String link = ConfigKeys.XIGUA + "/6912345678901234567";
            activity.siteEt.setText(link);
            activity.handleBtn.performClick();
            assertEquals("您还不是VIP会员，请购买会员或者邀请好友", Md5JobTest.dialogText(ShadowDialog.getLatestDialog()));
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("parse_xigua"));

            new VipChecker().setVip(true, "test key");
            activity.handleBtn.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ParseXiguaFragment parse = (ParseXiguaFragment) activity.getSupportFragmentManager().findFragmentByTag("parse_xigua");
            assertEquals(link, shadowOf(parse.webView).getLastLoadedUrl());
            WebViewClient client = shadowOf(parse.webView).getWebViewClient();
            client.shouldInterceptRequest(parse.webView, request(ConfigKeys.HOST + "/xgcdn/img/cover.jpg"));
            client.shouldInterceptRequest(parse.webView, request(ConfigKeys.HOST + "/xgcdn/video/tos/clip.mp4"));
            client.onPageFinished(parse.webView, link);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Md5JobTest.waitFor(() -> "下载完成，相册里查看".equals(ShadowToast.getTextOfLatestToast()));
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertFalse(progress.isShowing());
            assertTrue(shadowOf(progress).getMessage().toString().startsWith("下载进度："));
            File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
            assertEquals(1, saved.length);
            assertEquals(Md5JobTest.md5(clip), Md5JobTest.md5(saved[0]));
        } finally {
            server.stop(0);
        }
    }

    /** D-J6: 破解VIP lists the sites; a site's page parses through the parser on 解析观看, and off the video sites plays the stream it sniffed. */
    @Test
    public void pojieSiteParsesOrPlaysSniffedMedia() throws Exception {
        IqiyiActivity hub = Robolectric.buildActivity(IqiyiActivity.class).setup().get();
        hub.findViewById(R.id.pojieBtn).performClick();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PoJieFragment pojie = (PoJieFragment) frame.getSupportFragmentManager().findFragmentById(R.id.frame);
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) pojie.pojieRv.getAdapter();
        assertEquals(6, grid.getItemCount());
        grid.getOnItemClickListener().onItemClick(grid, null, 0);
        MediaWebActivity web = Robolectric.buildActivity(MediaWebActivity.class, shadowOf(frame).getNextStartedActivity()).setup().get();
        assertEquals("https://m.iqiyi.com/", shadowOf(web.webview).getLastLoadedUrl());
        assertEquals("进入待看视频页面，点击右上角'解析观看'", Md5JobTest.dialogText(ShadowDialog.getLatestDialog()));

        // a video site: 解析观看 takes the page's desktop address to the parser, whose stream plays
        shadowOf(web).clickMenuItem(R.id.action_parse);
        shadowOf(Looper.getMainLooper()).idle();
        Conv2PcUrlFrag pc = (Conv2PcUrlFrag) web.getSupportFragmentManager().findFragmentByTag("pcUrl");
        shadowOf(pc.webView).getWebViewClient().onPageFinished(pc.webView, "https://m.iqiyi.com/v_19rr.html");
        shadowOf(Looper.getMainLooper()).idle();
        ParseVideoFragment parse = (ParseVideoFragment) web.getSupportFragmentManager().findFragmentByTag("parse_video");
        assertEquals(ConfigKeys.DEFAULT_PARSER + "https://www.iqiyi.com/v_19rr.html", shadowOf(parse.webView).getLastLoadedUrl());
        shadowOf(parse.webView).getWebViewClient().shouldInterceptRequest(parse.webView, request(ConfigKeys.HOST + "/media/vip/index.m3u8"));
        shadowOf(parse.webView).getWebViewClient().onPageFinished(parse.webView, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent play = shadowOf(web).getNextStartedActivity();
        assertEquals(ConfigKeys.HOST + "/media/vip/index.m3u8", play.getStringExtra("url"));
        assertEquals("爱奇艺", play.getStringExtra("title"));

        // a page off the video sites: its ranged stream request is sniffed and played
        String page = ConfigKeys.HOST + "/show/1.html";
        WebViewClient client = shadowOf(web.webview).getWebViewClient();
        shadowOf(web.webview).pushEntryToHistory(page);
        client.onPageStarted(web.webview, page, null);
        client.shouldInterceptRequest(web.webview, request(ConfigKeys.HOST + "/static/player.js"));
        client.shouldInterceptRequest(web.webview, request(ConfigKeys.HOST + "/stream/42", Collections.singletonMap("Range", "bytes=0-")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(web).clickMenuItem(R.id.action_parse);
        play = shadowOf(web).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(ConfigKeys.HOST + "/stream/42", play.getStringExtra("url"));
    }

}
