/*
 * Keeps per-path playback records in the history table, each with two free-form value columns and
 * a type, and returns them as JSONObject. hasPlayedPath and query see a record only while its
 * value1 holds non-blank text. clearDetail blanks both values, so the row drops out of those
 * lookups but still shows up in getRecent.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrovia.md5.APP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecordDao {
    public Context context;
    public final String tableName = "history";
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public VideoRecordDao() {
        context = APP.context;
    }

    public Boolean hasPlayedPath(String path) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // trim of a null value1 yields null, and a comparison with null is never true. Rows with
        // null or whitespace-only value1 are therefore not counted.
        Cursor cursor = db.rawQuery("select * from " + tableName + " where path=? and trim(value1) != ''", new String[]{path});
        boolean played = cursor.moveToNext();
        cursor.close();
        return played;
    }

    public void insert( ContentValues contentValues ) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        // The time entry is set on the caller's own ContentValues object before the insert.
        contentValues.put("time", System.currentTimeMillis());
        // history has no unique column besides _id, so the replace takes effect only when the
        // caller supplies an existing _id. Otherwise each call adds a new row.
        db.insertWithOnConflict(tableName, "title", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<JSONObject> getRecent(int limit) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // Returns the newest rows first by _id. time comes back as the raw stored millisecond
        // text, not formatted.
        Cursor cursor = db.rawQuery("select * from " + tableName + " order by _id desc limit " + limit, new String[]{});
        List<JSONObject> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            JSONObject item = new JSONObject();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            String value1 = cursor.getString(cursor.getColumnIndex("value1"));
            String value2 = cursor.getString(cursor.getColumnIndex("value2"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            try {
                // putOpt skips null values, so a null path, value1 or time leaves that key out.
                // value2 is added only when type is 1.
                item.putOpt("id",id).putOpt("path",path).putOpt("value1",value1).putOpt("time",time).putOpt("type",type);
                if ( type == 1 ) item.putOpt("value2",value2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public boolean clearDetail(int id) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("value1", "");
        contentValues.put("value2", "");
        // Returns true when a row with this id existed. id is an int, so only a number reaches the
        // where clause.
        return db.update(tableName,contentValues,"_id="+id,new String[]{}) > 0;
    }

    public JSONObject query(String path) {

        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // Takes the newest record for the path that still has non-blank value1. item stays null
        // when there is none.
        Cursor cursor = db.rawQuery("select * from " + tableName + " where path = ? and trim(value1) != '' order by _id desc limit 1", new String[]{path});
        JSONObject item = null;
        if ( cursor.moveToNext() ) {
            item = new JSONObject();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String value1 = cursor.getString(cursor.getColumnIndex("value1"));
            String value2 = cursor.getString(cursor.getColumnIndex("value2"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            try {
                item.putOpt("id",id).putOpt("path",path).putOpt("value1",value1).putOpt("time",time).putOpt("type",type);
                if ( type == 1 ) item.putOpt("value2",value2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return item;
    }
}
