package com.lx.md5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.VideoHelper;
import app.common.util.ConfigKeys;
import app.common.util.ConfigLookup;
import app.common.util.HttpUtils;
import app.core.ActivationStore;
import app.invite.InvitePresenter;
import app.invite.VipChecker;
import app.util2.DeviceIdUtil;

import androidx.fragment.app.FragmentActivity;

import backend.AppServer;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.PageWebActivity;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.buyvip.InviteActivity;
import com.cyrovia.md5.app.home.ui.notifications.NotificationsFragment;
import com.cyrovia.md5.fragment.ParseKeyFrag;
import com.sun.net.httpserver.HttpServer;

import media.ffmpeg.MediaPathUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J10: a card key, typed or found on an order page, goes to the card-key server (the stand-in, which knows no
 * valid key) and is refused, so VIP stays off; the in-app purchase answers unpaid; an inviter's code is taken and
 * grants no VIP time; the date check takes the time the server answers; the mine tab re-checks a key on its last day.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipTest {

    @Test
    public void refusedKeysUnpaidPurchaseAndInviteGiveNoVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
        HttpServer server = AppServer.start();
        try {
            new VideoHelper().loadRemoteConfig();
            Md5JobTest.waitFor(() -> ConfigLookup.config().has("parseKamiUrl"));
            BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
            activity.secretEt.setText("abcd 1234 efgh 5678");
            activity.findViewById(R.id.submitBtn).performClick();
            Md5JobTest.waitFor(() -> "提示：卡密无效".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new VipChecker().isVip());

            // an order id opens the order page (the stand-in's holds no key) in ParseKeyFrag, whose script hands
            // the page source to the bridge
            activity.secretEt.setText("FK123456");
            activity.findViewById(R.id.submitBtn).performClick();
            Md5JobTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("parse") != null);
            ParseKeyFrag parse = (ParseKeyFrag) activity.getSupportFragmentManager().findFragmentByTag("parse");
            Md5JobTest.waitFor(() -> parse.webView != null);
            String order = ConfigKeys.HOST + "/order?orderid=FK123456&querytype=2";
            assertEquals(order, shadowOf(parse.webView).getLastLoadedUrl());
            Object bridge = shadowOf(parse.webView).getJavascriptInterface("local_obj");
            Method showSource = bridge.getClass().getMethod("showSource", String.class);
            showSource.setAccessible(true);
            showSource.invoke(bridge, "<head>" + HttpUtils.get(order, false) + "</head>");
            Md5JobTest.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
            showSource.invoke(bridge, "<head><body><p>订单 FK123456</p><textarea> wxyz5678abcd9012 </textarea></body></head>");
            Md5JobTest.waitFor(() -> "提示：卡密无效".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("wxyz5678abcd9012", activity.secretEt.getText().toString());
            assertFalse(new VipChecker().isVip());

            activity.findViewById(R.id.onlineBtn).performClick();
            Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(PageWebActivity.class.getName(), pay.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(PageWebActivity.class, pay).setup().get();
            page.finish();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
            assertFalse(new VipChecker().isVip());

            InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
            Md5JobTest.waitFor(() -> "邀请人数：0".equals(((TextView) invite.findViewById(R.id.countTv)).getText().toString()));
            ((EditText) invite.findViewById(R.id.keyEt)).setText("inviter-device-1");
            invite.findViewById(R.id.submitBtn).performClick();
            Md5JobTest.waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("inviter-device-1", new InvitePresenter().getInviteCode());
            assertFalse(new InvitePresenter().isVip());
            // the date check took the stand-in's time as right
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> Md5JobTest.dialogText(d).contains("系统日期")));
        } finally {
            server.stop(0);
        }
    }

    /** The date check asks the time at its setting; a device clock two days off it gets the blocking dialog. */
    @Test
    public void dateCheckRefusesAClockDaysOff() throws Exception {
        APP.context = RuntimeEnvironment.getApplication();
        LaunchApp.giveOwnCertificate(RuntimeEnvironment.getApplication());
        URI host = URI.create(ConfigKeys.HOST);
        HttpServer server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext("/timestamp", ex -> {
            byte[] body = ("{\"data\":{\"t\":" + (System.currentTimeMillis() + 3 * 86400_000L) + "}}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Robolectric.buildActivity(BuyVipActivity.class).setup();
            Md5JobTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("系统日期不合法，请设置正确的系统日期", Md5JobTest.dialogText(ShadowDialog.getLatestDialog()));
        } finally {
            server.stop(0);
        }
    }

    /** The mine tab re-checks a key with 剩0天 at md/check: code 0 keeps the VIP and saves the answer's end; a refusal clears it. */
    @Test
    public void mineTabRechecksLastDayKey() throws Exception {
        APP.context = RuntimeEnvironment.getApplication();
        LaunchApp.giveOwnCertificate(RuntimeEnvironment.getApplication());
        File record = new File(new ActivationStore().keyFilePath);
        boolean hadSdcard = new File("/sdcard").exists();
        record.getParentFile().mkdirs();
        long end = System.currentTimeMillis() + 10 * 3600_000L; // still 剩0天
        new VipChecker().setVip(true, "last-day-key");
        new ActivationStore().save("last-day-key", new JSONObject().put("endTime", end - 3600_000L));
        Md5JobTest.waitFor(() -> new ActivationStore().getEndTime() == end - 3600_000L);
        HttpServer server = AppServer.start();
        Map<String, String> asked = new TreeMap<>();
        server.createContext("/md/check", ex -> {
            for (String p : ex.getRequestURI().getRawQuery().split("&")) asked.put(p.split("=")[0], URLDecoder.decode(p.split("=", 2)[1], "UTF-8"));
            byte[] body = ("{\"code\":0,\"endTime\":" + end + "}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NotificationsFragment frag = new NotificationsFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
            Md5JobTest.waitFor(() -> new ActivationStore().getEndTime() == end);
            assertEquals(Set.of("channel", "devId", "kami", "mac", "take", "uuid", "version"), asked.keySet());
            assertEquals("last-day-key", asked.get("kami"));
            assertEquals(DeviceIdUtil.computeTake(asked.get("uuid")), asked.get("take"));
            assertTrue(new VipChecker().isVip());
            assertEquals("VIP会员(剩0天)", frag.text1.getText().toString());

            server.removeContext("/md/check"); // the stand-in's own answer: refused
            NotificationsFragment again = new NotificationsFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
            Md5JobTest.waitFor(() -> "非会员".equals(again.vipTv.getText().toString()));
            assertFalse(new VipChecker().isVip());
        } finally {
            server.stop(0);
            record.delete();
            if (!hadSdcard) MediaPathUtils.deleteDir(new File("/sdcard"));
        }
    }
}
