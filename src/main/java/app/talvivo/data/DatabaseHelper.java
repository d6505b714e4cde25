/*
 * Opens an SQLite file named xt.db in the app's external files directory and creates the history
 * and collect tables when the database is first created. Callers share one lazily created instance
 * through getInstance. The schema version stays 1 and upgrades do nothing.
 */
package app.talvivo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper instance;
    public static int version = 1;
    /**
     * history declares time as Text, while collect uses INTEGER. Both DAOs write millisecond longs
     * and read them back with getLong.
     */
    public String historyTableSql = "CREATE TABLE IF NOT EXISTS  history(_id INTEGER PRIMARY KEY AUTOINCREMENT,url Text unique,time Text,title Text);";

    public String collectTableSql = "CREATE TABLE IF NOT EXISTS  collect(_id INTEGER PRIMARY KEY AUTOINCREMENT,url Text unique,time INTEGER,title Text);";


    public DatabaseHelper(Context context) {
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/xt.db", null, version);
    }

    public static DatabaseHelper getInstance(Context context){
        // The first Context passed decides the instance. Later calls return that instance whatever
        // argument they pass.
        if (instance==null){
            instance=new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(historyTableSql);
        db.execSQL(collectTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
