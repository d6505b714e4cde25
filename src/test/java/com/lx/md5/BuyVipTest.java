package com.lx.md5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.common.util.ConfigKeys;
import app.invite.VipChecker;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.PageWebActivity;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.fragment.ParseKeyFrag;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J10: a card key goes to the card-key server (a local stand-in that knows no valid key), which
 * refuses it, so VIP stays off; the in-app purchase answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipTest {

    @Test
    public void refusedKeyAndUnpaidPurchaseGiveNoVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);

        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ConfigKeys.HOST).getPort()), 0);
        server.createContext("/md/check", ex -> {
            query.set(ex.getRequestURI().getRawQuery());
            byte[] body = "{\"code\":1,\"msg\":\"卡密不存在\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
            activity.secretEt.setText("abcd 1234 efgh 5678");
            activity.findViewById(R.id.submitBtn).performClick();
            Md5JobTest.waitFor(() -> query.get() != null && "提示：卡密不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(query.get().contains("kami=abcd1234efgh5678"));
            assertFalse(new VipChecker().isVip());

            // an autofaka order id opens the order page in ParseKeyFrag
            activity.secretEt.setText("FK123456");
            activity.findViewById(R.id.submitBtn).performClick();
            Md5JobTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("parse") != null);
            ParseKeyFrag parse = (ParseKeyFrag) activity.getSupportFragmentManager().findFragmentByTag("parse");
            Md5JobTest.waitFor(() -> parse.webView != null);
            assertEquals("https://shop.autofaka.com/orderquery?orderid=FK123456&querytype=2", shadowOf(parse.webView).getLastLoadedUrl());

            activity.findViewById(R.id.onlineBtn).performClick();
            Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(PageWebActivity.class.getName(), pay.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(PageWebActivity.class, pay).setup().get();
            page.finish();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
            assertFalse(new VipChecker().isVip());
        } finally {
            server.stop(0);
        }
    }
}
