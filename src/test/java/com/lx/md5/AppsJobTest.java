package com.lx.md5;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ConfigKeys;
import app.data.response.EmptyModel;
import app.invite.VipChecker;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.fragment.AppsFragment;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J7 "apps" tab: AppsFragment lists the partner apps of the stored remote config once the EmptyModel event
 * arrives, downloads a plain APK from the config host to Downloads and starts the installer, and keeps a non-VIP
 * away from a VIP-only app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsJobTest {

    @Test
    public void listsAppsDownloadsApkAndGatesVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        APP.context = app;
        // as on a device, the public Download folder lies under external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        LaunchApp.giveOwnCertificate(app);
        byte[] apk = "PK\3\4 not really an apk".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ConfigKeys.HOST).getPort()), 0);
        server.createContext("/partner.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        try {
            String link = ConfigKeys.HOST + "/partner.apk";
            String config = "{\"apps\":[{\"name\":\"Plain\",\"size\":\"1M\",\"tag\":\"tool\",\"link\":\"" + link + "\"},"
                    + "{\"name\":\"Vip\",\"size\":\"2M\",\"tag\":\"vip\",\"link\":\"" + link + "2\",\"isNeedVip\":true}]}";
            app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("config", config).commit();

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AppsFragment fragment = new AppsFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

            Thread poster = new Thread(() -> EventBus.getDefault().post(new EmptyModel()));
            poster.start();
            poster.join();
            Md5JobTest.waitFor(() -> fragment.gridAdapter.getHeaderLayoutCount() == 1);
            RecyclerView rows = fragment.listView.findViewById(R.id.recyclerView);
            Md5JobTest.waitFor(() -> rows.getChildCount() == 2);
            assertEquals("Plain", ((TextView) rows.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
            assertEquals("Vip", ((TextView) rows.getChildAt(1).findViewById(R.id.nameTv)).getText().toString());

            // the plain app: confirm, download to Downloads, then the installer
            rows.getChildAt(0).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    Math.abs(link.hashCode()) + ".apk");
            Intent[] install = new Intent[1];
            Md5JobTest.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("com.lx.md5.fileprovider", install[0].getData().getAuthority());

            // the VIP app as a non-VIP: refused, no dialog, nothing started
            assertFalse(new VipChecker().isVip());
            ShadowDialog.reset();
            rows.getChildAt(1).performClick();
            Md5JobTest.waitFor(() -> true);
            assertEquals("VIP会员方可查看", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }
}
