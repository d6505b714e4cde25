/*
 * Static helpers that show toasts, hide the navigation bar and start activities. Every toast
 * helper ends in showToast, which keeps the latest toast in the shared lastToast field and cancels
 * it before showing the next, so messages replace each other instead of queueing; the variants
 * without a Context use APP.context. The activity helpers chain startActivityClass to
 * startActivityIntent to startActivityRequest, where a request code of -1 means no result is
 * expected.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyrovia.md5.APP;

public class ToastUtil {

    /**
     * The most recent toast from showToast, null until the first call; it is shared by all
     * callers, so any new toast cancels whichever one is on screen.
     */
    public static Toast lastToast;

    public static void fullScreen(Activity activity) {
        // API levels 12 to 18 set the flag on the decor view, and level 19 (KITKAT) and up add the
        // immersive flag through the window attributes; level 11 and below match neither branch,
        // so nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // The attributes object is changed in place and then set back on the window so the
            // change takes effect.
            window.setAttributes(attributes);
        }
    }


    public static void showShortToast(String msg) {
        ToastUtil.showToast(APP.context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        ToastUtil.showToast(APP.context, msg, Toast.LENGTH_LONG);
    }

    public static void show(String msg) {
        showShortToast(msg);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        showShortToast(msg);
    }

    public static void showLong(String msg) {
        showLongToast(msg);
    }

    public static void showMessage(String msg) {
        showShortToast(msg);
    }

    public static void startActivityClass(Activity context, View view, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivityIntent(context, view, intent);
    }

    public static void showToast(Context context, String msg, int dura) {
        // Cancelling first makes rapid calls replace the visible toast rather than stack behind
        // it.
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, msg, dura);
        lastToast.setText(msg);
        lastToast.show();
    }


    public static void showShortToastIn(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void startActivityIntent(Activity context, View view, Intent intent) {
        startActivityRequest(context, view, intent, -1);
    }

    public static void startActivityRequest(Activity context, View view, Intent intent, int request) {
        // -1 selects a plain startActivity; any other value goes to startActivityForResult, and
        // the activity's onActivityResult receives that code back.
        if (request == -1) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, request);
        }
    }
}
