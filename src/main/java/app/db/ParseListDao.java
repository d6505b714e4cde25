/*
 * Keeps a per-host queue of links in parse_list, each with a status: 0 when queued, 2 once
 * nextPendingLink has handed it out, or any value set through updateStatus. Links go in through
 * insert, come out one at a time in _id order through nextPendingLink, and are counted by
 * countPending and listed by getByHost. The constructor opens the writable database once and keeps
 * it in db for every call.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.util.SignatureCheck;
import app.parse.model.ParseResult;

import com.cyrovia.md5.APP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ParseListDao {
    public Context context;
    public SQLiteDatabase db;
    public final String tableName = "parse_list";
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ParseListDao() {
        context = APP.context;
        db = MediaDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * The url argument is stored in the host column. Empty aTitle, aText or imgAlt strings are
     * left out, so those columns stay null.
     */
    public void insert(String url,String link,String aTitle,String aText,String imgAlt) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("host", url);
        contentValues.put("link", link);
        if ( !TextUtils.isEmpty(aTitle) ) contentValues.put("aTitle", aTitle);
        if ( !TextUtils.isEmpty(aText) ) contentValues.put("aText", aText);
        if ( !TextUtils.isEmpty(imgAlt) ) contentValues.put("imgAlt", imgAlt);
        contentValues.put("status",0);
        // link is unique, so a link that is already queued is ignored and keeps its current status
        // rather than being reset to 0. The returned row id is passed to SignatureCheck.logDebug.
        long rs = db.insertWithOnConflict(tableName, "link", contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        SignatureCheck.logDebug("ParseListDao", "add: rs insert,rs:"+rs);
    }

    public List<ParseResult> getByHost(String url,int limit,int status) {
        // Rows come back oldest first. Each item gets only its link from the row; host and status
        // are copied from the arguments.
        String sql = "select * from " + tableName + "  where host = ? and status = " + status + " order by _id asc limit " + limit;
        Cursor cursor = db.rawQuery(sql, new String[]{url});
        List<ParseResult> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ParseResult item = new ParseResult();
            String link = cursor.getString(cursor.getColumnIndex("link"));
            item.link = link;
            item.host = url;
            item.status = status;
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void deleteByHost(String url) {
        db.delete(tableName, "host=?", new String[]{url});
    }

    public String nextPendingLink(String host) {
        Cursor cursor = db.rawQuery("select link,_id from " + tableName + " where host = ? and status = 0 order by _id asc limit 1", new String[]{host});
        // Example: with rows _id 5 and 7 at status 0 for a host, the first call returns row 5's
        // link and sets it to 2, the second returns row 7's, and a third returns null.
        if (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            // Marks the picked link with status 2 so it is not handed out again
            db.execSQL("update " + tableName + " set status=2 where _id=" + id);
            String link = cursor.getString(cursor.getColumnIndex("link"));
            cursor.close();
            return link;
        }
        cursor.close();
        return null;
    }

    public void clearAll() {
        db.delete(tableName, "", new String[]{});
    }

    public int countPending(String host) {
        // The count aggregate yields one row even when nothing matches, so the num column carries
        // the 0 in that case.
        Cursor cursor = db.rawQuery("select count(link) as num from " + tableName + " where host = ? and status=0", new String[]{host});
        if ( cursor.moveToNext() ) {
            int num = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
            return num;
        }
        cursor.close();
        return 0;
    }

    public boolean updateStatus(String link,int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status",status);
        // Returns true when a row with this link was changed. Since link is unique, at most one
        // row is affected.
        return db.update(tableName, contentValues, "link=?", new String[]{link}) > 0;
    }
}
