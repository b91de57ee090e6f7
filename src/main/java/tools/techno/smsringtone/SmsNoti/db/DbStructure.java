/*
 * Holds the songs table and column names, plus the create and drop SQL that DbHelper runs.
 */
package tools.techno.smsringtone.SmsNoti.db;

import android.provider.BaseColumns;

public class DbStructure {

	public abstract static class SongInfo implements BaseColumns {
		public static final String TABLE_SONGS = "songs";
		public static final String COLUMN_SONG_ID = "id";
		public static final String COLUMN_SONG_NAME = "name";
		public static final String COLUMN_SONG_CATEGORY = "category";
		public static final String COLUMN_IS_FAV = "favourite";
		public static final String COLUMN_SONG_SHOW_NAME="showName";
	}
	/**
	 * Builds CREATE TABLE songs(id INTEGER PRIMARY KEY, name TEXT, category TEXT, favourite TEXT,
	 * showName TEXT). Because id is an INTEGER PRIMARY KEY, an insert that omits it gets a key
	 * assigned by SQLite.
	 */
	public static final String SQL_CREATE_SONG_INFO = "CREATE TABLE "
            + SongInfo.TABLE_SONGS + "(" + SongInfo.COLUMN_SONG_ID
            + " INTEGER PRIMARY KEY,"
            + SongInfo.COLUMN_SONG_NAME + " TEXT,"
            + SongInfo.COLUMN_SONG_CATEGORY + " TEXT,"
            + SongInfo.COLUMN_IS_FAV + " TEXT,"
            + SongInfo.COLUMN_SONG_SHOW_NAME + " TEXT)";
    /**
     * IF EXISTS lets DbHelper's upgrade path run even when the table was never created.
     */
    public static final String SQL_DELETE_SONG_INFO = 
            "DROP TABLE IF EXISTS " + SongInfo.TABLE_SONGS;
}
