/*
 * Reads and writes the parse_rs table of found video URLs, each tied to the page link it came
 * from. getPageResults joins it with parse_list on link to choose which text field serves as the
 * title for a host's results, then returns them one page at a time. searchResults, getHost and the
 * delete and update methods work on the results more directly. A host is matched as a substring of
 * the link, not by equality.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.parse.model.VideoItem;

import com.cyrovia.md5.APP;

import java.util.ArrayList;
import java.util.List;

public class ParseRsDao {
    public Context context;
    public final String tableName = "parse_rs";

    public ParseRsDao() {
        context = APP.context;
    }

    public List<VideoItem> searchResults(String host, String keyword) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // Both filters are LIKE substring matches, so % or _ inside host or keyword act as
        // wildcards. An empty keyword matches every non-null title, and a null title never
        // matches.
        Cursor cursor = db.rawQuery("select * from " + tableName + " where link like ? and title like ? order by _id asc", new String[]{"%".concat(host).concat("%"),"%" +keyword+ "%"});
        List<VideoItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            String rs = cursor.getString(cursor.getColumnIndex("videoUrl"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            item.videoUrl = rs;
            item.title = title;
            item.link = link;
            item.time = time;
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public List<VideoItem> getPageResults(String host, int page,int limit) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // parse_list.link is unique, so each result joins at most one parse_list row. That makes
        // video_count the number of this host's results with a videoUrl, and each other count the
        // number of different non-null texts in that field.
        Cursor cursor = db.rawQuery("select count(videoUrl) as video_count,count(DISTINCT title) as title_count,count(DISTINCT aTitle) as aTitle_count,count(DISTINCT aText) as aText_count,count(DISTINCT imgAlt) as imgAlt_count from parse_rs,parse_list where parse_rs.link = parse_list.link  and parse_rs.link like ?", new String[]{"%".concat(host).concat("%")});
        // Picks the column whose distinct values cover most results as the title source
        int type = -1;
        if (cursor.moveToNext()) {
            int videoCnt = cursor.getInt(cursor.getColumnIndex("video_count"));
            int titleCnt = cursor.getInt(cursor.getColumnIndex("title_count"));
            int aTitleCnt = cursor.getInt(cursor.getColumnIndex("aTitle_count"));
            int aTextCnt = cursor.getInt(cursor.getColumnIndex("aText_count"));
            int imgAltCnt = cursor.getInt(cursor.getColumnIndex("imgAlt_count"));
            // Example: videoCnt 10 gives a threshold of 8, and with titleCnt 3, aTitleCnt 9,
            // imgAltCnt 2 and aTextCnt 10, type becomes 1 (aTitle). Later checks overwrite earlier
            // ones, so imgAlt beats aTitle, aTitle beats title, and aText is chosen only if
            // nothing else qualified. With one result or none, type stays -1.
            if ( videoCnt > 1 ) {
                float _videoCnt = videoCnt*0.8f;
                if ( titleCnt > _videoCnt && titleCnt > 1 ) type = 0;
                if ( aTitleCnt > 1 && aTitleCnt > _videoCnt ) type = 1;
                if ( imgAltCnt > 1 && imgAltCnt > _videoCnt ) type = 2;
                if ( type == -1 && aTextCnt > _videoCnt ) type = 3;
            }
        }
        cursor.close();
        // Pages start at 1, so page 3 with limit 20 skips 40 rows.
        cursor = db.rawQuery("select parse_rs.*,parse_list.aTitle,parse_list.aText,parse_list.imgAlt from parse_rs,parse_list where parse_rs.link = parse_list.link and parse_rs.link like ? order by _id asc limit "+limit+" offset "+(page-1)*limit, new String[]{"%".concat(host).concat("%")});
        List<VideoItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            String rs = cursor.getString(cursor.getColumnIndex("videoUrl"));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String aTitle = cursor.getString(cursor.getColumnIndex("aTitle"));
            String aText = cursor.getString(cursor.getColumnIndex("aText"));
            String imgAlt = cursor.getString(cursor.getColumnIndex("imgAlt"));
            switch (type) {
                // A type of -1 falls through to case 0, so the stored title is used by default.
                default:
                case 0:
                    item.title = title;
                    break;
                case 1:
                    item.title = aTitle;
                    break;
                case 2:
                    item.title = imgAlt;
                    break;
                case 3:
                    item.title = aText;
                    break;
            }
            item.videoUrl = rs;
            item.link = link;
            item.time = time;
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public List<String> getHost() {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        // Lists each parse_list host that has at least one joined result, once.
        Cursor cursor = db.rawQuery("select distinct parse_list.host from parse_rs,parse_list where parse_rs.link = parse_list.link order by parse_rs._id desc", new String[]{});
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String host = cursor.getString(cursor.getColumnIndex("host"));
            list.add(host);
        }
        cursor.close();
        return list;
    }

    public boolean insertResult(String videoUrl, String title, String link) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("videoUrl", videoUrl);
        contentValues.put("title",title);
        contentValues.put("link", link);
        contentValues.put("time", System.currentTimeMillis());
        // videoUrl is unique, so saving a known URL replaces its row with a new _id and time.
        // Returns true when a row id above 0 comes back.
        return db.insertWithOnConflict(tableName, "title", contentValues, SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    /**
     * Despite the parameter name, this deletes every result whose link merely contains the given
     * text.
     */
    public void deleteByLink(String host) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        db.delete(tableName, "link like ?", new String[]{"%"+host+"%"});
    }

    public void clearAll() {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        db.delete(tableName, "", new String[]{});
    }

    public void removeTitleKeyword(String keyword) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        // Removes every occurrence of the keyword from all titles in the table at once. Null
        // titles stay null, and SQLite's replace leaves a title unchanged when the keyword is
        // empty.
        db.execSQL("update "+tableName+" set title = replace(title,?,'')",new String[]{keyword});
    }
}
