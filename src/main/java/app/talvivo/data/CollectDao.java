/*
 * Reads and writes the collect table through the shared DatabaseHelper instance. It checks whether
 * a URL is collected, inserts with replacement on the same URL, lists entries newest first as
 * HistoryItem objects, and deletes by URL or all rows. Each method fetches the database itself, so
 * callers only supply a Context.
 */
package app.talvivo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectDao {

    public final String tableName = "collect";

    public Context context;

    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CollectDao(Context context) {
        this.context = context;
    }

    public Boolean isCollected(String url) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("select * from collect where url=?", new String[]{url});
        try {
            // Returns true when at least one row has exactly this url. The cursor is closed in
            // finally even if moveToNext throws.
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
    public void add(String title,String url) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("time", System.currentTimeMillis());
        // url is unique in the schema, so CONFLICT_REPLACE removes the old row and inserts a new
        // one with a new _id and the current time. Collecting a page again therefore moves it to
        // the top of queryCollects.
        writableDatabase.insertWithOnConflict("collect", "time", values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<HistoryItem> queryCollects(int limit) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        // Rows come newest first by _id, and the limit is appended as text. A limit of 20 yields
        // at most 20 rows, and in SQLite a negative limit means no upper bound.
        String sql = "select * from collect order by _id desc limit " + limit;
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

    public void delete(String url){
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // Removes the row whose url matches exactly. A url with no match deletes nothing.
        writableDatabase.delete("collect", "url = ?", new String[]{url});
    }

    public void clearCollects() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // An empty where clause deletes every row in the table.
        writableDatabase.delete("collect","",new String[]{});
    }
}
