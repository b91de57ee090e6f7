/*
 * Opens the songs SQLite database and creates the songs table from DbStructure's SQL on first use.
 * Any version change, up or down, drops the table and recreates it empty.
 */
package tools.techno.smsringtone.SmsNoti.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "dbSongs.db";
	
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbStructure.SQL_CREATE_SONG_INFO);
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(DbStructure.SQL_DELETE_SONG_INFO);
        onCreate(db);
    }
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Sending downgrades through onUpgrade means a lower version number also wipes every row,
        // instead of SQLiteOpenHelper's default behaviour of throwing.
        onUpgrade(db, oldVersion, newVersion);
    }
}
