/*
 * Stores and reads rows of the "list" table (path, title, thumb, time) through the shared
 * MediaDbHelper connection and maps them to EncryptItem objects. Each insert stamps the row with
 * the current time in milliseconds, and getRecent turns that number back into "yyyy-MM-dd
 * HH:mm:ss" text.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.data.model.EncryptItem;

import com.cyrovia.md5.APP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EncryptItemLoader {
    public Context context;
    public final String tableName = "list";
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public EncryptItemLoader() {
        context = APP.context;
    }

    /**
     * The ids are written into the IN clause as text and no arguments are bound, so the list has
     * to hold only integer ids.
     */
    public void deleteByIds(List<Integer> ids) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        // "[1, 2]" becomes "(1, 2)"
        db.delete(tableName, "_id in " + ids.toString().replace("[", "(").replace("]", ")"), null);
    }

    public void insert(EncryptItem item) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", item.getPath());
        contentValues.put("title", item.getTitle());
        contentValues.put("thumb", item.getThumb());
        contentValues.put("time", System.currentTimeMillis());
        // path is unique, so inserting a path that already exists replaces the old row. The new
        // row gets a fresh _id and so moves to the top of getRecent. "title" is only the
        // null-column hack, which matters only for empty values, and these values are never empty.
        db.insertWithOnConflict(tableName, "title", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<EncryptItem> getRecent(int limit) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // Returns the newest rows first by _id. SQLite treats a negative limit as no limit.
        Cursor cursor = db.rawQuery("select * from " + tableName + " order by _id desc limit " + limit, new String[]{});
        List<EncryptItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            EncryptItem item = new EncryptItem();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            item.setId(id);
            item.setPath(path);
            item.setTitle(title);
            if (thumb != null) item.setThumb(thumb);
            // Only all-digit text is read as epoch milliseconds and formatted. Any other stored
            // text, or null, goes to setTime unchanged.
            if ( !TextUtils.isEmpty(time) && time.matches("\\d+")) {
                time = dateFormat.format(new Date(Long.valueOf(time)));
            }
            item.setTime(time);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void delete(int id) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        db.delete(tableName, "_id = ?", new String[]{id + ""});
    }

    public void clearAll() {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        // An empty where clause makes SQLiteDatabase.delete remove every row of the table.
        db.delete(tableName, "", new String[]{});
    }
}
