/*
 * Reads and writes the history table through the shared DatabaseHelper instance. It inserts visits
 * with replacement on the same URL, lists entries newest first as HistoryItem objects, and deletes
 * by URL or all rows. Each method fetches the database itself, so callers only supply a Context.
 */
package app.talvivo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryDao {

    public final String tableName = "history";

    public Context context;

    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public HistoryDao(Context context) {
        this.context = context;
    }

    public void add(String title,String url) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("time", System.currentTimeMillis());
        // Because url is unique, a revisit replaces the old row with a new _id, new title and
        // current time. It then comes first in queryHistory.
        writableDatabase.insertWithOnConflict("history", "time", values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    public List<HistoryItem> queryHistory(int limit) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        // Rows come newest first by _id, so the limit keeps the most recent visits. For example, a
        // limit of 50 returns at most 50 rows.
        String sql = "select * from history order by _id desc limit " + limit;
        Cursor cursor = readableDatabase.rawQuery(sql,new String[]{});
        List<HistoryItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            long timeLong = cursor.getLong(cursor.getColumnIndex("time"));
            // HistoryItem takes url, title and time, in that order; the _id read above is not
            // passed on.
            list.add(new HistoryItem(url,title,timeLong));
        }
        cursor.close();
        return list;
    }


    public void delete(String url) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // Deletes only the row whose url matches exactly.
        writableDatabase.delete("history", "url = ?", new String[]{url});
    }

    public void clearHistory() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // An empty where clause removes every history row.
        writableDatabase.delete("history","",new String[]{});
    }
}
