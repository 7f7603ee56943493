package com.bratera.yemenlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens prebuilt book databases as files under DB_PATH, bypassing SQLiteOpenHelper's own file
 * handling. DB_PATH is static, so the directory chosen by the latest construction or fallback
 * applies to every instance.
 */
public class EventDataSQLHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	/**
	 * Computed once when the class loads, using secondary_Storage as it was then. Later changes to
	 * it are not seen here.
	 */
	static String path1 = Environment.getExternalStorageDirectory().toString()
			+ "/" + AndroAsyncDownloadProgressActivity.secondary_Storage + ".hadithLibrary/";

	private static String InternalDB_PATH = "/data/data/"
			+ "com.bratera.yemenlibrary" + "/databases/hadithLibrary/";
	private static String DB_PATH = Environment.getExternalStorageDirectory()
			.toString() + "/" + AndroAsyncDownloadProgressActivity.secondary_Storage + ".hadithLibrary/";

	public static String DATABASE_NAME = "Book1.db";
	public static String DATABASE_NAME2 = "Bookmarks.db";
	public static String TABLE = "b";
	public static String TABLE2 = "t";
	private SQLiteDatabase myDataBase;
	/** The file the getters open; null for the current book, DATABASE_NAME at each call. */
	private String fileName;
	private final Context myContext;
	private Activity activity;
	private PowerManager.WakeLock wakeLock;
	private transient int originalRequestedOrientation;
	Boolean internalDatabase = false;
	private SharedPreferences preferences;

	/**
	 * Keeps a reference of the passed context and selects the database
	 * directory from the preferences.
	 */
	public EventDataSQLHelper(Context context) {

		// The super call receives DATABASE_NAME as it is now. The overridden getters instead read
		// the static again on every call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		internalDatabase = preferences.getBoolean("InternalMemory", false);
		// Order matters: internal or external is chosen first, and a non-empty "storage"
		// preference then overrides both. That value is joined without a separator, so it must end
		// in "/". For example, "/mnt/ext/" becomes "/mnt/ext/.hadithLibrary/".
		if(internalDatabase){
			DB_PATH = InternalDB_PATH;
		} else {
		DB_PATH = AndroAsyncDownloadProgressActivity.getExternalStorage(context)+ "/" + ".hadithLibrary/";
		}
		
		String sd = preferences.getString("storage", "");
		if (!sd.equals("")) {
			DB_PATH = sd + ".hadithLibrary/";
		}

	}

	public EventDataSQLHelper(Context context, String tableName) {

		// Leaves DB_PATH as the last constructor or fallback set it; the getters open DATABASE_NAME2.
		super(context, DATABASE_NAME2, null, DATABASE_VERSION);
		this.myContext = context;
		fileName = DATABASE_NAME2;
	}

	public Context getContext() {
		return myContext;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist

		} else {

			// Make the DB_PATH folder before the copy is written into it.
			new File(DB_PATH).mkdirs();

			try {

				copyDataBase();

			} catch (IOException e) {

				// Rethrown as an Error, so callers that catch only Exception will not catch it.
				throw new Error("Error copying database" + e.toString());

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DATABASE_NAME;
			// The two flags are separate bits, so adding them equals OR-ing them.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		// A file counts as present only if it opens as an SQLite database.
		return checkDB != null;
	}

	public void backupDataBase() throws IOException {
		// Open your local db as the input stream
		FileInputStream myInput = new FileInputStream(DB_PATH + DATABASE_NAME);

		String path2 = Environment.getExternalStorageDirectory() + "/" +  AndroAsyncDownloadProgressActivity.secondary_Storage + ".hadithLibrary/";
		File file1 = new File(path2 + "/" + DATABASE_NAME + ".bak");

		// Open the empty db as the output stream; both streams close on every path
		try (myInput; FileOutputStream f = new FileOutputStream(file1)) {
			// Transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// The copy ends when read returns -1 at end of file.
			while ((length = myInput.read(buffer)) > 0) {
				f.write(buffer, 0, length);
			}
			// Close the streams
			f.flush();
			f.close();
			myInput.close();
		}

	}

	/**
	 * Copies the database from path1 on external storage to DB_PATH.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Source is the directory fixed at class load; destination is the current DB_PATH.
		// Open your local db as the input stream
		FileInputStream myInput = new FileInputStream(path1 + DATABASE_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DATABASE_NAME;

		// Open the empty db as the output stream; both streams close on every path
		try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
			// Transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DATABASE_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		// Only the connection last stored in myDataBase is closed here.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// do nothing - database already exist

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Add "note" field
		if (oldVersion < newVersion) {
			String sql = null;

			// Nothing ends up calling onCreate or onUpgrade, because the overridden getters never
			// reach the superclass versions.
			if (oldVersion == 1) // "from":1,"to":2
				sql = "alter table " + TABLE + " add note text;";

			if (oldVersion == 2) // "from":2,"to":3
				sql = "";

			Log.d("EventsData", "onUpgrade\t: " + sql);
			if (sql != null)
				db.execSQL(sql);

		}

	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		// Falls back to internal storage unless the external media is mounted read-write. Because
		// DB_PATH is static, the fallback persists for later calls and other instances.
		if (!checkExternalMedia()) {
			DB_PATH = InternalDB_PATH;
		}
		String myPath = DB_PATH + (fileName != null ? fileName : DATABASE_NAME);
		// Each call opens a new connection and replaces myDataBase with it.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READONLY);
		return myDataBase;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		if (!checkExternalMedia()) {
			DB_PATH = InternalDB_PATH;
		}
		String myPath = DB_PATH + (fileName != null ? fileName : DATABASE_NAME);
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;

	}

	private boolean checkExternalMedia() {
		boolean stat = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			stat = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			stat = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			stat = false;
		}
		return stat;
	}
}
