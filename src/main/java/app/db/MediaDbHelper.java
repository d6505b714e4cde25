/*
 * Defines the one SQLite database that every DAO here shares, stored as qmedia.db in the app's
 * external files directory, along with the SQL for its six tables. getInstance builds the helper
 * lazily and hands out that single instance. onCreate builds all six tables on a fresh install,
 * and onUpgrade adds only the tables that an older schema version lacks.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDbHelper extends SQLiteOpenHelper {

    public static MediaDbHelper instance;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version the
     * next time the database is opened.
     */
    public static int version = 11;
    /**
     * The DAOs' CONFLICT_REPLACE and CONFLICT_IGNORE inserts collide on these unique columns:
     * list.path, parse_list.link, parse_rs.videoUrl, search_history.search_key and
     * short_video.link.
     */
    public String listTableSql = "CREATE TABLE IF NOT EXISTS  list(_id INTEGER PRIMARY KEY AUTOINCREMENT,path Text unique,title Text,thumb Text,time Text,type INTEGER);";
    public String historyTableSql = "CREATE TABLE IF NOT EXISTS  history(_id INTEGER PRIMARY KEY AUTOINCREMENT,path Text,value1 Text,value2 Text,time Text,type INTEGER);";
    public String parseListTableSql = "CREATE TABLE IF NOT EXISTS  parse_list(_id INTEGER PRIMARY KEY AUTOINCREMENT,link Text unique,host Text,status INTEGER,aTitle Text,aText Text,imgAlt Text);";
    public String parseRsTableSql = "CREATE TABLE IF NOT EXISTS  parse_rs(_id INTEGER PRIMARY KEY AUTOINCREMENT,videoUrl Text unique,link Text,title Text,thumb Text,time Text);";
    public String searchHistoryTableSql = "CREATE TABLE IF NOT EXISTS  search_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,search_key Text unique,time INTEGER);";
    public String shortVideoTableSql = "CREATE TABLE IF NOT EXISTS  short_video(_id INTEGER PRIMARY KEY AUTOINCREMENT,link Text unique,title Text,path Text,time INTEGER);";

    public MediaDbHelper(Context context) {
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/qmedia.db", null, version);
    }

    /**
     * The first helper built for the process is kept. Later calls reuse it and do not use the
     * context they pass.
     */
    public static MediaDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(listTableSql);
        db.execSQL(historyTableSql);
        db.execSQL(parseListTableSql);
        db.execSQL(parseRsTableSql);
        db.execSQL(searchHistoryTableSql);
        db.execSQL(shortVideoTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Falls through so every table added after oldVersion gets created
            switch (oldVersion) {
                default:
                    break;
                case 7:
                    db.execSQL(historyTableSql);
                case 8:
                    db.execSQL(parseListTableSql);
                    db.execSQL(parseRsTableSql);
                case 9:
                    db.execSQL(searchHistoryTableSql);
                case 10:
                    db.execSQL(shortVideoTableSql);
                    break;
            }
        }
    }

}
