package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Small text cache with expiry, kept in the "cache_store" preferences.
 */
public class CacheStore {
    private static CacheStore instance;
    private final SharedPreferences sp;

    private CacheStore(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    /** The value, or null when missing or older than its lifetime. */
    public String getAsString(String key) {
        if (sp.getLong(key + "#t", 0) < System.currentTimeMillis()) {
            return null;
        }
        return sp.getString(key, null);
    }

    public void put(String key, String value, int seconds) {
        sp.edit().putString(key, value).putLong(key + "#t", System.currentTimeMillis() + seconds * 1000L).apply();
    }

    public void putWithExpiry(String key, String value, int seconds) {
        put(key, value, seconds);
    }

    /** Keeps the JSON without expiry. */
    public void putJson(String key, JSONObject value) {
        put(key, value.toString(), Integer.MAX_VALUE);
    }
}
