/*
 * Records search keys in search_history with the time each was last used, and returns the 20 most
 * recently used keys, newest first.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    public Context context;
    public final String tableName = "search_history";

    public SearchHistoryDao(Context context) {
        this.context = context;
    }

    public void add(String key) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        // Null or empty keys are dropped before anything is written.
        if (TextUtils.isEmpty(key)) return;
        ContentValues contentValues = new ContentValues();
        contentValues.put("search_key", key);
        contentValues.put("time", System.currentTimeMillis());
        // search_key is unique, so searching a key again replaces its row and refreshes its time.
        // The key moves to the front of getRecent instead of appearing twice.
        db.insertWithOnConflict(tableName, "search_key", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearAll() {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        db.execSQL("delete from "+tableName, new String[]{});
    }

    public List<String> getRecent() {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // The cap of 20 is fixed here. Older keys stay stored but are not returned.
        Cursor cursor = db.rawQuery("select * from " + tableName + " order by time desc limit 20", new String[]{});
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String key = cursor.getString(cursor.getColumnIndex("search_key"));
            list.add(key);
        }
        cursor.close();
        return list;
    }

}
