package core.app.common.module.history;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Search history: newest first, no duplicates, at most MAX entries, kept in shared preferences. */
public class HistoryStore {
    public static final int MAX = 20;
    private final SharedPreferences prefs;

    public HistoryStore(Context context) {
        prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public List<String> load() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("keys", "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void add(String key) {
        List<String> list = load();
        list.remove(key);
        list.add(0, key);
        while (list.size() > MAX) list.remove(list.size() - 1);
        prefs.edit().putString("keys", new JSONArray(list).toString()).apply();
    }

    public void clear() {
        prefs.edit().remove("keys").apply();
    }
}
