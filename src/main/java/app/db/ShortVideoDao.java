/*
 * Stores short videos (local path, title, source link, save time) in short_video and lists the
 * newest as VideoItem objects. getRecent also prunes the table. Rows whose path is empty or whose
 * file no longer exists are left out of the result and removed through deleteByIds after the
 * cursor is closed.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.data.model.VideoItem;

import com.cyrovia.md5.APP;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShortVideoDao {
    public Context context;
    public final String tableName = "short_video";
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ShortVideoDao() {
        context = APP.context;
    }

    public void deleteByIds( List<Integer> ids ) {
        // Returns early on a null or empty list. getRecent calls this after every read, most often
        // with nothing to prune.
        if ( ids == null || ids.size() == 0 ) return;
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        // "[1, 2]" becomes "(1, 2)"
        db.delete(tableName, "_id in " + ids.toString().replace("[", "(").replace("]", ")"), null);
    }

    public void insert(VideoItem item) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", item.getPath());
        contentValues.put("title", item.getTitle());
        contentValues.put("link", item.getLink());
        contentValues.put("time", System.currentTimeMillis());
        // link is unique, so saving the same link again replaces the row and stamps it with a new
        // time.
        db.insertWithOnConflict(tableName, "title", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<VideoItem> getRecent(int limit) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // Orders by saved time rather than _id. Because missing files are skipped, the list can
        // hold fewer than limit items even when the table has more rows.
        Cursor cursor = db.rawQuery("select * from " + tableName + " order by time desc limit " + limit, new String[]{});
        List<VideoItem> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            // Rows whose file is gone are collected and removed below
            if ( TextUtils.isEmpty(path) || !new File(path).exists() ) {
                ids.add(id);
                continue;
            }
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            item.setId(id);
            item.setPath(path);
            item.setTitle(title);
            item.setLink(link);
            // Only all-digit time text is read as epoch milliseconds and formatted. Any other text
            // passes through unchanged.
            if ( !TextUtils.isEmpty(time) && time.matches("\\d+")) {
                time = dateFormat.format(new Date(Long.valueOf(time)));
            }
            item.setTime(time);
            list.add(item);
        }
        cursor.close();
        // Runs once the cursor is closed. Pruned rows are gone from the next call on.
        deleteByIds(ids);
        return list;
    }
}
