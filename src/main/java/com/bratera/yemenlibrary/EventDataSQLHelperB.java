package com.bratera.yemenlibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Opens the bookmarks file path1 + DATABASE_NAME (favourites and "return to book" rows in TABLE),
 * which createDataBase copies from the app's assets when it is missing. It lives in the app's
 * files folder, apart from Appdb's own Bookmarks.db in the databases folder.
 */
public class EventDataSQLHelperB extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	/**
	 * Folder of the bookmarks file, set by every construction.
	 */
	public static String path1 = "";
	public static String DATABASE_NAME = "Bookmarks.db";
	public static String TABLE = "favorites";
	private SQLiteDatabase myDataBase;

	public EventDataSQLHelperB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		path1 = context.getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * Copies the empty bookmarks database from assets into path1 when it is not there yet.
	 */
	public void createDataBase(Context context) throws IOException {
		File file = new File(path1 + DATABASE_NAME);
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		try (InputStream myInput = context.getAssets().open(DATABASE_NAME)) {
			Files.copy(myInput, file.toPath());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// do nothing - the database comes from assets
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the file for reading and writing, as getWritableDatabase does: callers write through
	 * either.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		myDataBase = SQLiteDatabase.openDatabase(path1 + DATABASE_NAME, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}
}
