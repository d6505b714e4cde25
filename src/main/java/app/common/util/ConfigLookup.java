package app.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyrovia.md5.APP;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the remote config JSON that is kept in the "setting" preferences under "config".
 */
public class ConfigLookup {

    public static JSONObject config() {
        try {
            String s = APP.context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("config", "");
            if (!TextUtils.isEmpty(s)) {
                return new JSONObject(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /** The entry, or def when it is missing or empty. */
    public static String getConfigOrDefault(String key, String def) {
        String v = config().optString(key, "");
        return TextUtils.isEmpty(v) ? def : v;
    }

    public static String getConfig(String key) {
        return getConfigOrDefault(key, "");
    }

    public static String getString(String key) {
        return getConfig(key);
    }

    public static String get(String key, String def) {
        return getConfigOrDefault(key, def);
    }

    public static String lookup(String key, String def) {
        return getConfigOrDefault(key, def);
    }

    /** Plugin page addresses of the extra search sources ("sources" array). */
    public static List<String> getSourceKeys() {
        List<String> list = new ArrayList<>();
        JSONArray array = config().optJSONArray("sources");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** The contact id for a distribution channel: its "wx_" entry, else the channel name. */
    public static String formatChannel(String channel) {
        if (channel == null) {
            channel = "";
        }
        return getConfigOrDefault("wx_" + channel, channel);
    }
}
