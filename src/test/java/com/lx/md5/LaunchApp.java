package com.lx.md5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.AppServer;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app's launcher (or the screen named by -Dscreen=FQN) under Robolectric, follows the screens it
 * opens (up to -Dhops, default 3) and prints the visible texts of each, with the stand-in of the app's own server
 * (stubs/backend) on the port of app.host. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        giveOwnCertificate(app);
        // the device's external storage, as ScanJobTest sets one up (the scanner asks for it)
        ShadowEnvironment.addExternalDir("emulated");
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, screen);
        }
        int hops = Integer.getInteger("hops", 3);
        HttpServer server = AppServer.start();
        for (int i = 0; intent != null && i < hops; i++) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== " + e.getMessage() + " is not in the build yet; name a screen with -Dscreen=FQN");
                break;
            }
            System.out.println("== " + cls.getName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Long.getLong("wait", 5)));
            if (activity.isFinishing()) System.out.println("  (finishing)");
            printTexts(activity.getWindow().getDecorView());
            intent = shadowOf(app).getNextStartedActivity();
            // only intents that name a screen are followed (not, e.g., a permission request)
            while (intent != null && intent.getComponent() == null) intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop(0);
    }

    /** A certificate of this project's own making, as every installed app has one. */
    static void giveOwnCertificate(android.app.Application app) throws Exception {
        int all = android.content.pm.PackageManager.GET_ACTIVITIES | android.content.pm.PackageManager.GET_SERVICES
                | android.content.pm.PackageManager.GET_RECEIVERS | android.content.pm.PackageManager.GET_PROVIDERS
                | android.content.pm.PackageManager.GET_META_DATA;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), all);
        info.signatures = new Signature[]{new Signature("3082".getBytes())};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** androidx's FileProvider caches each authority's roots for the process; a test's folders are its own. */
    static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** As on a device, the public folders lie under external storage (FileProvider's external-path), read afresh. */
    static void sharePublicFolders() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        forgetFileProviderRoots();
    }

    static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
