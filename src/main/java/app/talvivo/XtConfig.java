/*
 * Wraps the private "xt_config" shared preferences and stores one flag, whether the main site is
 * supported, which defaults to true until it is set. The setter writes synchronously with commit
 * and returns the same object for chaining.
 */
package app.talvivo;

import android.content.Context;
import android.content.SharedPreferences;

public class XtConfig {

    public final SharedPreferences prefs;

    public XtConfig(Context context) {
        prefs = context.getSharedPreferences("xt_config", Context.MODE_PRIVATE);
    }

    public static XtConfig from(Context context) {
        return new XtConfig(context);
    }

    public boolean isMainSiteSupported() {
        return prefs.getBoolean("isSupportMainSite", true);
    }

    public XtConfig setMainSiteSupported(boolean support) {
        prefs.edit().putBoolean("isSupportMainSite", support).commit();
        return this;
    }
}
