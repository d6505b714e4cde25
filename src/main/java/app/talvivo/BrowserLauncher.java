/*
 * Opens a URL by sending an intent with a custom action, limited to the calling activity's own
 * package, with the URL as the "url" extra.
 */
package app.talvivo;

import android.app.Activity;
import android.content.Intent;

public class BrowserLauncher {

    public void openUrl(String url, Activity activity) {
        Intent it =new Intent("com.cyrovia.media.browser.action");
        it.setPackage(activity.getPackageName());
        it.putExtra("url", url);
        activity.startActivity(it);
    }
}
