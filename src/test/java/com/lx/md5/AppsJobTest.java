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

import app.VideoHelper;
import app.common.util.ConfigLookup;
import app.invite.VipChecker;

import backend.AppServer;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.fragment.AppsFragment;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J7 "apps" tab: AppsFragment lists the partner apps of the remote config (from the stand-in of the app's server)
 * once it is fetched, downloads a plain APK from there to Downloads and starts the installer, and keeps a non-VIP
 * away from a VIP-only app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsJobTest {

    @Test
    public void listsAppsDownloadsApkAndGatesVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
        LaunchApp.sharePublicFolders();
        HttpServer server = AppServer.start();
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AppsFragment fragment = new AppsFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

            // the remote config is fetched and stored; its EmptyModel event makes the tab list its apps
            new VideoHelper().loadRemoteConfig();
            Md5JobTest.waitFor(() -> fragment.gridAdapter.getHeaderLayoutCount() == 1);
            JSONArray apps = ConfigLookup.config().getJSONArray("apps");
            RecyclerView rows = fragment.listView.findViewById(R.id.recyclerView);
            Md5JobTest.waitFor(() -> rows.getChildCount() == 2);
            assertEquals(apps.getJSONObject(0).getString("name"), ((TextView) rows.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());

            // the plain app: confirm, download to Downloads, then the installer
            rows.getChildAt(0).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    Math.abs(apps.getJSONObject(0).getString("link").hashCode()) + ".apk");
            Intent[] install = new Intent[1];
            Md5JobTest.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertTrue(target.length() > 0);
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
