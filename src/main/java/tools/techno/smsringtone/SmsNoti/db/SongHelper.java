/*
 * Reads and seeds the songs table through a DbHelper built from the given Context. insertSongs
 * pushes a fixed catalogue through insertData one row at a time. The two category queries select
 * rows whose category equals the argument and read columns by position in the shared projection
 * array. Each public method opens the database itself and closes it before returning normally, so
 * callers need no setup or teardown.
 */
package tools.techno.smsringtone.SmsNoti.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import tools.techno.smsringtone.SmsNoti.db.DbStructure.SongInfo;
import tools.techno.smsringtone.SmsNoti.utility.SongItem;

public class SongHelper {

	Context context;
	DbHelper mDbHelper;
	public SongHelper(Context context) {
		this.context=context;
		// Each SongHelper holds its own DbHelper on the same database file.
		mDbHelper = new DbHelper(this.context);
	}
	/**
	 * The order of this array fixes the cursor indexes: 0 id, 1 name, 2 category, 3 favourite, 4
	 * showName. getItemByCat reads index 1 and cursorToshowName reads index 4, so reordering or
	 * removing entries breaks both readers.
	 */
	String[] projection = {
            SongInfo.COLUMN_SONG_ID,
            SongInfo.COLUMN_SONG_NAME,
            SongInfo.COLUMN_SONG_CATEGORY,
            SongInfo.COLUMN_IS_FAV,
            SongInfo.COLUMN_SONG_SHOW_NAME,
    };
	/**
	 * Returns one parent SongItem per matching row, each with a one-element invisibleChildren list
	 * holding a copy built with 1 instead of 0 as its first argument. A category with no rows
	 * gives an empty list, not null.
	 */
	public ArrayList<SongItem> getItemByCat(String cat) {
	    SQLiteDatabase db = mDbHelper.getReadableDatabase();
	    // The category is bound through ?, so its text is matched literally rather than parsed as
	    // SQL; the seeded rows all use category "1".
	    String selection = SongInfo.COLUMN_SONG_CATEGORY + "= ?";
	    String[] selectionArgs = { cat };
	    Cursor cursor;
	    // There is no ORDER BY, so SQLite guarantees no particular row order.
	    cursor = db.query(SongInfo.TABLE_SONGS, projection,
	    		selection, selectionArgs, null, null,  
		      null);
	    ArrayList<SongItem> items=new ArrayList<SongItem>();
	    // moveToFirst is false when nothing matched; that skips the loop and falls through to the
	    // close-and-return below.
	    if (cursor != null && cursor.moveToFirst()) {
		    do {
		    	String text=cursorToshowName(cursor); 
		    	// Index 1 is the name column, e.g. "sound07", which becomes the file name
		    	// "sound07.mp3".
		    	String raw = cursor.getString(1);
		    	String filename = raw+".mp3";
		    	// Parent and child share the same show name and file name.
		    	SongItem item=new SongItem(0, text, filename);
		    	item.invisibleChildren = new ArrayList<SongItem>();
		    	item.invisibleChildren.add(new SongItem(1,text, filename));
		        items.add(item);
		    }  while (cursor.moveToNext());
		    cursor.close();
		    // Closing releases the helper's connection; the next getReadableDatabase or
		    // getWritableDatabase call reopens it.
		    db.close();
		    return items;
	    }
	    // Reached only when no row matched.
	    if (cursor != null) cursor.close();
	    db.close();
	    return items;
	} 
	
	
	/**
	 * Runs the same query as getItemByCat but keeps only the showName of each row, e.g. "Sound 7"
	 * for the sound07 row. An unmatched category yields an empty list.
	 */
	public ArrayList<String> getShowNameByCat(String cat) {
	    SQLiteDatabase db = mDbHelper.getReadableDatabase();
	    String selection = SongInfo.COLUMN_SONG_CATEGORY + "= ?";
	    String[] selectionArgs = { cat };
	    Cursor cursor;
	    cursor = db.query(SongInfo.TABLE_SONGS, projection,
	    		selection, selectionArgs, null, null,  
		      null);
	    ArrayList<String> texts=new ArrayList<String>();
	    if (cursor != null && cursor.moveToFirst()) {
		    do {
		    	String text=cursorToshowName(cursor);   	
		        texts.add(text);
		    }  while (cursor.moveToNext());
		    cursor.close();
		    db.close();
		    return texts;
	    }
	    if (cursor != null) cursor.close();
	    db.close();
	    return texts;
	} 
	/**
	 * Reads position 4 of projection, the showName column. The cursor must come from a query using
	 * projection and must be positioned on a row.
	 */
	String cursorToshowName(Cursor cursor) {
	    return cursor.getString(4);
	}
	
	/**
	 * Inserts one row and returns its new rowid, or -1 if SQLiteDatabase.insert reports an error.
	 * The Songs id is never written, so the INTEGER PRIMARY KEY column gets a fresh key from
	 * SQLite.
	 */
	public long insertData(Songs song) {
	    // Gets the data repository in write mode
	    SQLiteDatabase db = mDbHelper.getWritableDatabase();
	    // Create a new map of values, where column names are the keys
	    ContentValues values = new ContentValues();
	    values.put(SongInfo.COLUMN_SONG_NAME, song.getName());
	    values.put(SongInfo.COLUMN_SONG_CATEGORY, song.getCategory());
	    values.put(SongInfo.COLUMN_IS_FAV, song.getFavourite());
	    values.put(SongInfo.COLUMN_SONG_SHOW_NAME, song.getshowName());
	    long newRowId;
	    // A null nullColumnHack works here because values always carries four keys, even when a
	    // getter returns null.
	    newRowId = db.insert(
	             SongInfo.TABLE_SONGS,
	             null,
	             values);
	    // The connection closes after every insert, so a bulk load reopens the database once per
	    // row.
	    db.close();
	    return newRowId;
	}
	/**
	 * Seeds 119 rows (sound01 to sound99, then sound101 to sound120), all with category "1" and
	 * favourite "0". Nothing checks for existing rows, so a second call adds a full duplicate set
	 * under new ids.
	 */
	public void insertSongs() {
		insertData(new Songs("sound01", "1", "0", "Sound 1"));
		insertData(new Songs("sound02", "1", "0", "Sound 2"));
		insertData(new Songs("sound03", "1", "0", "Sound 3"));
		insertData(new Songs("sound04", "1", "0", "Sound 4"));
		insertData(new Songs("sound05", "1", "0", "Sound 5"));
		insertData(new Songs("sound06", "1", "0", "Sound 6"));
		insertData(new Songs("sound07", "1", "0", "Sound 7"));
		insertData(new Songs("sound08", "1", "0", "Sound 8"));
		insertData(new Songs("sound09", "1", "0", "Sound 9"));
		insertData(new Songs("sound10", "1", "0", "Sound 10"));
		insertData(new Songs("sound11", "1", "0", "Sound 12"));
		insertData(new Songs("sound12", "1", "0", "Sound 13"));
		insertData(new Songs("sound13", "1", "0", "Sound 14 "));
		insertData(new Songs("sound14", "1", "0", "Sound 15"));
		insertData(new Songs("sound15", "1", "0", "Sound 16"));
		insertData(new Songs("sound16", "1", "0", "Sound 17"));
		insertData(new Songs("sound17", "1", "0", "Sound 18"));
		insertData(new Songs("sound18", "1", "0", "Sound 19"));
		insertData(new Songs("sound19", "1", "0", "Sound 20"));
		insertData(new Songs("sound20", "1", "0", "Sound 21"));
		insertData(new Songs("sound21", "1", "0", "Sound 22"));
		insertData(new Songs("sound22", "1", "0", "Sound 23"));
		insertData(new Songs("sound23", "1", "0", "Sound 24"));
		insertData(new Songs("sound24", "1", "0", "Sound 25"));
		insertData(new Songs("sound25", "1", "0", "Sound 26"));
		insertData(new Songs("sound26", "1", "0", "Sound 27"));
		insertData(new Songs("sound27", "1", "0", "Sound 28"));
		insertData(new Songs("sound28", "1", "0", "Sound 29"));
		insertData(new Songs("sound29", "1", "0", "Sound 30"));
		insertData(new Songs("sound30", "1", "0", "Sound 31"));
		insertData(new Songs("sound31", "1", "0", "Sound 32"));
		insertData(new Songs("sound32", "1", "0", "Sound 33"));
		insertData(new Songs("sound33", "1", "0", "Sound 34"));
		insertData(new Songs("sound34", "1", "0", "Sound 35"));
		insertData(new Songs("sound35", "1", "0", "Sound 36"));
		insertData(new Songs("sound36", "1", "0", "Sound 37"));
		insertData(new Songs("sound37", "1", "0", "Sound 38"));
		insertData(new Songs("sound38", "1", "0", "Sound 39"));
		insertData(new Songs("sound39", "1", "0", "Sound 40"));
		insertData(new Songs("sound40", "1", "0", "Sound 41"));
		insertData(new Songs("sound41", "1", "0", "Sound 42"));
		insertData(new Songs("sound42", "1", "0", "Sound 43"));
		insertData(new Songs("sound43", "1", "0", "Sound 44"));
		insertData(new Songs("sound44", "1", "0", "Sound 45"));
		insertData(new Songs("sound45", "1", "0", "Sound 46"));
		insertData(new Songs("sound46", "1", "0", "Sound 47"));
		insertData(new Songs("sound47", "1", "0", "Sound 48"));
		insertData(new Songs("sound48", "1", "0", "Sound 49"));
		insertData(new Songs("sound49", "1", "0", "Sound 50"));
		insertData(new Songs("sound50", "1", "0", "Sound 51"));
		insertData(new Songs("sound51", "1", "0", "Sound 52"));
		insertData(new Songs("sound52", "1", "0", "Sound 53"));
		insertData(new Songs("sound53", "1", "0", "Sound 54"));
		insertData(new Songs("sound54", "1", "0", "Sound 55"));
		insertData(new Songs("sound55", "1", "0", "Sound 56"));
		insertData(new Songs("sound56", "1", "0", "Sound 57"));
		insertData(new Songs("sound57", "1", "0", "Sound 58"));
		insertData(new Songs("sound58", "1", "0", "Sound 59"));
		insertData(new Songs("sound59", "1", "0", "Sound 60"));
		insertData(new Songs("sound60", "1", "0", "Sound 61"));
		insertData(new Songs("sound61", "1", "0", "Sound 62"));
		insertData(new Songs("sound62", "1", "0", "Sound 63"));
		insertData(new Songs("sound63", "1", "0", "Sound 64"));
		insertData(new Songs("sound64", "1", "0", "Sound 65"));
		insertData(new Songs("sound65", "1", "0", "Sound 66"));
		insertData(new Songs("sound66", "1", "0", "Sound 67"));
		insertData(new Songs("sound67", "1", "0", "Sound 68"));
		insertData(new Songs("sound68", "1", "0", "Sound 69"));
		insertData(new Songs("sound69", "1", "0", "Sound 70"));
		insertData(new Songs("sound70", "1", "0", "Sound 71"));
		insertData(new Songs("sound71", "1", "0", "Sound 72"));
		insertData(new Songs("sound72", "1", "0", "Sound 73"));
		insertData(new Songs("sound73", "1", "0", "Sound 74"));
		insertData(new Songs("sound74", "1", "0", "Sound 75"));
		insertData(new Songs("sound75", "1", "0", "Sound 76"));
		insertData(new Songs("sound76", "1", "0", "Sound 77"));
		insertData(new Songs("sound77", "1", "0", "Sound 78"));
		insertData(new Songs("sound78", "1", "0", "Sound 79"));
		insertData(new Songs("sound79", "1", "0", "Sound 80"));
		insertData(new Songs("sound80", "1", "0", "Sound 81"));
		insertData(new Songs("sound81", "1", "0", "Sound 82"));
		insertData(new Songs("sound82", "1", "0", "Sound 83"));
		insertData(new Songs("sound83", "1", "0", "Sound 84"));
		insertData(new Songs("sound84", "1", "0", "Sound 85"));
		insertData(new Songs("sound85", "1", "0", "Sound 86"));
		insertData(new Songs("sound86", "1", "0", "Sound 87"));
		insertData(new Songs("sound87", "1", "0", "Sound 88"));
		insertData(new Songs("sound88", "1", "0", "Sound 89"));
		insertData(new Songs("sound89", "1", "0", "Sound 90"));
		insertData(new Songs("sound90", "1", "0", "Sound 91"));
		insertData(new Songs("sound91", "1", "0", "Sound 92"));
		insertData(new Songs("sound92", "1", "0", "Sound 93"));
		insertData(new Songs("sound93", "1", "0", "Sound 94"));
		insertData(new Songs("sound94", "1", "0", "Sound 95"));
		insertData(new Songs("sound95", "1", "0", "Sound 96"));
		insertData(new Songs("sound96", "1", "0", "Sound 97"));
		insertData(new Songs("sound97", "1", "0", "Sound 98"));
		insertData(new Songs("sound98", "1", "0", "Sound 99 "));
		insertData(new Songs("sound99", "1", "0", "Sound 100 "));
		insertData(new Songs("sound101", "1", "0", "Sound 101"));
		insertData(new Songs("sound102", "1", "0", "Sound 102"));
		insertData(new Songs("sound103", "1", "0", "Sound 103"));
		insertData(new Songs("sound104", "1", "0", "Sound 104"));
		insertData(new Songs("sound105", "1", "0", "Sound 105"));
		insertData(new Songs("sound106", "1", "0", "Sound 106"));
		insertData(new Songs("sound107", "1", "0", "Sound 107"));
		insertData(new Songs("sound108", "1", "0", "Sound 108"));
		insertData(new Songs("sound109", "1", "0", "Sound 109"));
		insertData(new Songs("sound110", "1", "0", "Sound 110"));
		insertData(new Songs("sound111", "1", "0", "Sound 111"));
		insertData(new Songs("sound112", "1", "0", "Sound 112"));
		insertData(new Songs("sound113", "1", "0", "Sound 113"));
		insertData(new Songs("sound114", "1", "0", "Sound 114"));
		insertData(new Songs("sound115", "1", "0", "Sound 115"));
		insertData(new Songs("sound116", "1", "0", "Sound 116"));
		insertData(new Songs("sound117", "1", "0", "Sound 117"));
		insertData(new Songs("sound118", "1", "0", "Sound 118"));
		insertData(new Songs("sound119", "1", "0", "Sound 119"));
		insertData(new Songs("sound120", "1", "0", "Sound 120"));

	}
}
