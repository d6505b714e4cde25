package com.lx.md5;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.common.util.ConfigKeys;
import app.invite.VipChecker;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;
import com.cyrovia.md5.app.parse.IqiyiActivity;
import com.cyrovia.md5.fragment.ParseVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * VIP-gated video jobs: 影视解析 (IqiyiActivity, D-J5) parses a pasted film link. The WebView's part is
 * played by calling the screens' WebViewClient callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class VipVideoJobTest {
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

    static WebResourceRequest request(String url) {
        return request(url, new HashMap<>());
    }

    static WebResourceRequest request(String url, Map<String, String> headers) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }
}
