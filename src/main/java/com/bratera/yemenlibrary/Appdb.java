/*
 * Keeps user bookmarks in a private SQLite file with one table, where each row holds five text
 * fields plus an auto-numbered _id. A writable connection is opened once when the object is built
 * and is then shared by the insert, query, update, delete and count methods. Callers therefore
 * create an Appdb and call these methods directly, with no separate open step.
 */
package com.bratera.yemenlibrary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Appdb extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "Bookmarks";
	public static final String _ID = "_id";
	public static final String HADITH = "HADITH";
	public static final String PART = "PART";
	public static final String ID = "ID";
	public static final String PAGE = "PAGE";
	public static final String BOOK = "BOOK";
	
	private static final String DATABASE_NAME = "Bookmarks.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Field initializers run after the super constructor, so the name and version are already set
	 * when this runs. Opening this connection is what triggers onCreate the first time the file is
	 * used.
	 */
	SQLiteDatabase db = getWritableDatabase();
	
	public Appdb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + HADITH
				+ " TEXT NOT NULL, " + PART + " TEXT NOT NULL, " + ID
				+ " TEXT NOT NULL, " + PAGE + " TEXT NOT NULL, " + BOOK
				+ " TEXT NOT NULL"
				+ ");";
		// All five data columns are NOT NULL, so insertOrThrow raises an SQLException for a row
		// with any of them null instead of returning -1.
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and rebuilds the table, so raising DATABASE_VERSION discards every stored
		// bookmark.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
    public void insert(String h,String p,String i,String pa,String b) {
        // Create a new row of values to insert.
        ContentValues values = new ContentValues();
        // Assign values for each row.
        values.put(HADITH, h);
        values.put(PART, p);
        values.put(ID, i);
        values.put(PAGE, pa);
        values.put(BOOK, b);
         // Insert the row.
         db.insertOrThrow(TABLE_NAME, null, values);
    }
    
    public Cursor getAll(Activity activity) {
        String[] from = { _ID, HADITH, PART, ID, PAGE , BOOK };
        // BOOK is sorted as text, so for example "Book10.db" would come before "Book2.db".
        String order = BOOK;
        Cursor cursor = db.query(TABLE_NAME, from, null, null, null, null, order);
        // The activity then deactivates and closes the cursor along with its own lifecycle.
        activity.startManagingCursor(cursor);
        return cursor;
    }
	
    public void updateRow(long _id,String h,String p,String i,String pa,String b) {
        ContentValues args = new ContentValues();
        args.put(HADITH, h);
        args.put(PART, p);
        args.put(ID, i);
        args.put(PAGE, pa);
        args.put(BOOK, b);
       // Overwrites all five data columns of the row whose _id matches; an unknown id changes
       // nothing.
       db.update(TABLE_NAME, args, _ID + "=?", new String[] { "" + _id });
     }
	
   public void deleteRow(long rowId) {
        db.delete(TABLE_NAME, _ID + "=?", new String[] { "" + rowId });
   }
   
   public long count() {
       return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
   }

}
