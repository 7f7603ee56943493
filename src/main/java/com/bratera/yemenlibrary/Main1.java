/*
 * Finds the hadith book's SQLite database and shows its table of contents as a list that can be
 * drilled into by level. The database is looked for on external storage or in the app's internal
 * databases folder. If it is found, startApp opens it into the shared db field, which fillData,
 * getEvents, getPages and goToPage all query, so startApp must run before any of them. If it is
 * missing and a network is available, the download activity is started instead. Pages are opened
 * by setting static fields on BookPage or Search before startActivity, and returnButton reads the
 * bookmarks database to label the return button and set returnPage.
 */
package com.bratera.yemenlibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class Main1 extends ActionBarActivity {

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0; // the progress bar
															// to show the
															// viewer the actual
															// download progress

	public static boolean useSystemFont = false;

	/**
	 * Used as the activity title when non-empty, and copied into BookPage.altTitle and
	 * Search.altTitle before each launch.
	 */
	public static String altTitle = "مكتبة الحديث";

	/**
	 * Starting lvl value and lower id bound for the root list; startApp and the home handler build
	 * the list from these.
	 */
	public static int level = 1;
	public static int min = 0;

	private boolean mAlternateTitle = false;

	private ProgressDialog mProgressDialog;
	Button button2;

	SQLiteDatabase db;

	EventDataSQLHelper eventsData;

	Boolean internalDatabase;

	SimpleCursorAdapter mAdapter;

	SharedPreferences preferences;

	Cursor pCursor = null;

	int pageNumber = 0;
	/**
	 * Set by returnButton to the newest matching bookmark id minus one; it stays 0 when there is
	 * no bookmark, and startPage uses it.
	 */
	int returnPage = 0;

	boolean stat = false;
	boolean isonline = false;

	/**
	 * Column used in every ORDER BY clause here, so rows and the drill-down scan follow id order.
	 */
	String order = "id";

	/**
	 * Index of the "id" column in TABLE and the name of its hadith-number column, both set by
	 * getPages; an empty hadithColumn hides the number search.
	 */
	int idColumn = 0;
	String hadithColumn = "";

	ListView myList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The InternalMemory preference, false by default, chooses the app's internal databases
		// folder over external storage.
		Boolean internalDatabase = preferences.getBoolean("InternalMemory",false);

		setContentView(R.layout.index);
		// The title is replaced only when altTitle is non-empty and differs from the current
		// title.
		if (!altTitle.equals("")) {
			if (!getTitle().toString().equals(altTitle)) {
				setTitle(ArabicUtilities.reshape(altTitle, getBaseContext()));
			}
		}

		button2 = (Button) findViewById(R.id.button1);

		new EventDataSQLHelperB(this);

		boolean exists = false;
		
		// Runs before the database check, so the return button gets its label even when the book
		// database is missing.
		returnButton();

		String db = EventDataSQLHelper.DATABASE_NAME;
		String path2 = "";
		// External path is getExternalStorage + secondary_Storage + ".hadithLibrary/" +
		// DATABASE_NAME; any exception while building it shows a toast and leaves exists false.
		if (checkExternalMedia() && !internalDatabase ){
			try {
				String secondaryStorage = AndroAsyncDownloadProgressActivity.secondary_Storage;
				
				path2 = AndroAsyncDownloadProgressActivity.getExternalStorage(getBaseContext())+ secondaryStorage + ".hadithLibrary/" + db;

				File check = new File(path2);

				exists = check.exists();
				
			} catch (Exception e) {
				Toast.makeText(Main1.this, "Error in path: " + path2 + e.toString(),
						Toast.LENGTH_LONG).show();
			}
		} else if (internalDatabase){
			String path3 = "";
			try {
				path3 = "/data/data/com.bratera.yemenlibrary/databases/hadithLibrary/" + db;

				File check = new File(path3);

				exists = check.exists();
				
			} catch (Exception e) {
				Toast.makeText(Main1.this, "Error in path: " + path3 + e.toString(),
						Toast.LENGTH_LONG).show();
			}
		}

		// Second attempt: the folder under getExternalStorageDirectory, or the "storage"
		// preference if set. The database name is appended directly, so a stored location must end
		// with a separator.
		if (!exists) {

			if (checkExternalMedia()) {

				Toast.makeText(
						this,
						ArabicUtilities.reshape("SD card available \n "
								+ "الذاكرة الخارجية موجودة", getBaseContext()),
						Toast.LENGTH_LONG).show();

				String location;
				String path = Environment
						.getExternalStorageDirectory() +"/"+ AndroAsyncDownloadProgressActivity.secondary_Storage
						+ ".hadithLibrary/";

				location = preferences.getString("storage", "");
				if (!location.equals("")){
					path = location;
				}
				
				String db1 = EventDataSQLHelper.DATABASE_NAME;

				File check = new File(path + db1);

				exists = check.exists();
				if (exists) {

					Toast.makeText(
							this,
							ArabicUtilities
									.reshape("Database available "
											+ "قاعدة البيانات موجودة في الذاكرة الخارجية",
											getBaseContext()),
							Toast.LENGTH_LONG).show();

					// startApp must come first because getPages queries the db field it opens.
					startApp();
					getPages();

				} else {

					Toast.makeText(
							this,
							ArabicUtilities
									.reshape("Database not on SD card \n "
											+ "قاعدة البيانات غير موجودة في الذاكرة الخارجية",
											getBaseContext()),
							Toast.LENGTH_LONG).show();

					// When online, control passes to the download activity and this one finishes;
					// when offline, only toasts are shown, db stays unset and no list is filled.
					if (isOnline()) {

						Toast.makeText(
								this,
								ArabicUtilities
										.reshape("Site is available for download \n ",
												getBaseContext()),
								Toast.LENGTH_LONG).show();
						
						Intent intent = new Intent();
						intent.setClass(this, AndroAsyncDownloadProgressActivity.class);
						startActivity(intent);
						finish();

					} else {

						Toast.makeText(
								this,
								ArabicUtilities
										.reshape("Internet is not on or website is not available for download \n ",
												getBaseContext()),
								Toast.LENGTH_LONG).show();

					}

				}

			} else {

				Toast.makeText(
						this,
						ArabicUtilities
								.reshape("Internal Memory \n "
										+ "شريحة الذاكرة الخارجية غير موجودة. نحتاج لنسخ قاعدة البيانات من الذاكرة الخارجيه",
										getBaseContext()), Toast.LENGTH_LONG)
						.show();
			}

		} else {

			startApp();
			getPages();

		}


	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// eventsData is null when startApp never ran because no database was found.
		if (eventsData!=null)
		eventsData.close();

	}

	@Override
	public void onResume() {

		super.onResume();

		// Re-reads the bookmarks database each time the activity returns to the foreground, so the
		// label and returnPage stay current.
		returnButton();
	}

	public void startApp() {

		// Initialize book database

			EventDataSQLHelper myDbHelper = new EventDataSQLHelper(this);


			try {
				// A failure here is only shown as a toast; the database is still opened below.
				myDbHelper.createDataBase();

			} catch (Exception e) {
				Toast.makeText(Main1.this, "Error: " + e.toString(),
						Toast.LENGTH_LONG).show();
			}

		// Open Database
		
		eventsData = new EventDataSQLHelper(this);
		// The shared handle that every list, page and search query in this activity uses.
		db = eventsData.getReadableDatabase();

		// Fill Table with list
		fillData("" + level, "" + min, "");

	}

	/**
	 * Replaces the list's adapter and listeners on each call. Rows come from getEvents; an empty
	 * max means no upper id bound. "tit" and "_id" are mapped to the title and options views, but
	 * the view binder below does the binding for both.
	 */
	private void fillData(String level, String min, String max) {

		ListView myList = (ListView) findViewById(android.R.id.list);

		Cursor cursor = getEvents(level, min, max);

		// business object names map to columns in cursors
		String[] from = new String[] { "tit", "_id" };

		// views
		int[] to = new int[] { R.id.row_title, R.id.row_options_button };

		mAdapter = new SimpleCursorAdapter(this, R.layout.row, cursor, from, to);
		myList.setAdapter(mAdapter);
		myList.setItemsCanFocus(true);

		// listener adapter
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {

				// Reads column 3 of the tapped row and hands it to BookPage as the start id.
				int id2 = ((Cursor) parent.getItemAtPosition(position)).getInt(3); // Direct go

				// Go to next page
				Intent intent = new Intent(Main1.this, BookPage.class);

				BookPage.altTitle = altTitle;
				BookPage.filterStrOuter = "";

				// BookPage receives the tapped row's column-3 value through static fields set
				// before startActivity.
				BookPage.start = ""+id2;

				startActivity(intent);

			}
		});

		// Returning false for any other view lets SimpleCursorAdapter apply its default binding.
		mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {

				boolean changed = false;
				if (view.getId() == R.id.row_options_button) {
					ImageView iv = (ImageView) view;

					iv.setTag(cursor.getInt(3));

					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String tag = v.getTag().toString();

							// The tag was stored from cursor.getInt(3), so it always parses as an
							// int.
							int iid = Integer.parseInt(tag);

							// Check for next level
							String[] where = { "" + iid };

							int level2 = 0;
							int iid2 = iid;
							int iid3 = 0;
							
							// Drill-down scan: the first row with id >= iid gives level2 and iid3;
							// later rows are read while their lvl is greater than level2, and the
							// last one's column 3 becomes iid2. Example, with column 3 equal to
							// id: rows 10(lvl 1), 11(lvl 2), 12(lvl 2), 13(lvl 1) and iid 10 give
							// iid2 = 12, so fillData("2","10","12") lists rows 11 and 12.
							Cursor mcursor2 = db.rawQuery("select * from " + EventDataSQLHelper.TABLE2
									+ " where id >= ? order by " + order + " ASC", where);
					
							if (mcursor2.moveToFirst()) {

								level2 = mcursor2.getInt(1);
								iid3 = mcursor2.getInt(3);
								startManagingCursor(mcursor2);
								
								while (mcursor2.moveToNext()) {
									if (mcursor2.getInt(1) > level2) {
										
										iid2 = mcursor2.getInt(3);
									} else {
										break;
									}
								}
							}

								int lvl = level2+1;

							// iid2 still equal to iid means no deeper row followed the tapped one.
							if (iid2 != iid) {
								fillData("" + lvl, "" + iid, "" + iid2);
							} else {
								// No deeper level, open the page itself
								Intent intent = new Intent(Main1.this, BookPage.class);

								BookPage.altTitle = altTitle;
								BookPage.filterStrOuter = "";
								BookPage.start = "" + iid3;

								startActivity(intent);
							}

						}
					});

					changed = true;
				} else if (view.getId() == R.id.row_title) {
					// The row layout's title view is a MyTextView; the text is reshaped for Arabic
					// display and centred through HTML.
					MyTextView tv = (MyTextView) view;

					String value = cursor.getString(columnIndex);
					value = ArabicUtilities.reshape(value, getBaseContext());
					tv.setText(Html.fromHtml("<center>" + value + "</center>"));

					changed = true;
				}
				return changed;
			}
		});

	}

	/**
	 * Builds the selection by concatenating lvl and id bounds, for example "lvl=2 and id>=10 and
	 * id<=12". The cursor is handed to startManagingCursor so the activity manages its lifecycle.
	 */
	private Cursor getEvents(String level, String min, String max) {

		Cursor mCursor = null;

		if (max.equals("")) {
			
			mCursor = db.query(EventDataSQLHelper.TABLE2, null, "lvl="+level+" and id>="+min, null,
					null, null, order + " ASC");

		} else {

			mCursor = db.query(EventDataSQLHelper.TABLE2, null, "lvl="+level+" and id>="+min +" and id<="+max, null,
					null, null, order + " ASC");

		}
		startManagingCursor(mCursor);

		return mCursor;
	}

	/**
	 * Reshapes the typed number, then queries TABLE once, caching the cursor in pCursor. The
	 * column-name scan fills idColumn and hadithColumn; when both "hno" and "Hno" are present the
	 * later column wins. With no hadith-number column, the number field and go button are hidden.
	 */
	private void getPages() {

		EditText s = (EditText) findViewById(R.id.editText1);

		String b = s.getText().toString();
		b = ArabicUtilities.reshape(b, getBaseContext());
		s.setText(b);
		
		if (pCursor == null) {
			
			pCursor = db.query(EventDataSQLHelper.TABLE, null, null,
					null, null, null, null);
	
			startManagingCursor(pCursor);
		}

		String[] columnNames = pCursor.getColumnNames();
		for (int i = 0; i < columnNames.length; i++) {
			if (columnNames[i].equals("id")) {
				idColumn = i;
			}
			// Alternative Column Names for Hadith Numbers
			if (columnNames[i].equals("hno")) {
				hadithColumn = "hno";
			}
			if (columnNames[i].equals("Hno")) {
				hadithColumn = "Hno";
			}
		}

		Button buttonGo = (Button) findViewById(R.id.button2);

		if (hadithColumn.equals("")) {
			s.setVisibility(View.GONE);
			buttonGo.setVisibility(View.GONE);
		} else {
			s.setVisibility(View.VISIBLE);
			buttonGo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears the field only while it still holds the reshaped placeholder text, then prompts for a
	 * number.
	 */
	public void clearHadithNo(View v) {
		EditText s = (EditText) findViewById(R.id.editText1);
		String b = s.getText().toString();

		if (b.equals(ArabicUtilities.reshape("رقم الحديث", getBaseContext()))) {
			s.setText("");

			Toast.makeText(
					this,
					ArabicUtilities.reshape(
							"من فضلك، أدخل رقم الحديث الذي ترغب قراءته ",
							getBaseContext()), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Relies on getPages having set hadithColumn and idColumn. Only the first matching row is
	 * used, and the page opens only when its id is positive.
	 */
	public void goToPage(View v) {
		int y=0;
		EditText s = (EditText) findViewById(R.id.editText1);
		String b = s.getText().toString();

		String x = hadithColumn;
		Cursor c = db.rawQuery("select * from " + EventDataSQLHelper.TABLE
				+ " where " + x + " == ? order by " + order + " ASC",
				new String[] { b });

		startManagingCursor(c);

		// Make sure there is at least one row
		if (c.moveToFirst()) {
			y = c.getInt(idColumn);

			if (y > 0) {

				// Go to the found hadith
				Intent intent = new Intent(this, BookPage.class);

				BookPage.altTitle = altTitle;
				BookPage.filterStrOuter = "";

				BookPage.start = "" + y;

				startActivity(intent);
			}

		} else {

			Toast.makeText(
					this,
					ArabicUtilities.reshape("عذرا لم أجد الحديث رقم \n",
							getBaseContext()) + b, Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * BookPage.start is not set here, so it keeps whatever value an earlier launch left in it.
	 */
	public void sql(View v) {

		Intent intent = new Intent();
		intent.setClass(this, BookPage.class);

		BookPage.altTitle = altTitle;
		BookPage.filterStrOuter = "";

		startActivity(intent);

	}

	/**
	 * With no bookmark, returnPage is 0.
	 */
	public void startPage(View v) {

		Intent intent = new Intent(this, BookPage.class);
		
		BookPage.altTitle = altTitle;
		BookPage.filterStrOuter = "";
		
		BookPage.start = "" + returnPage;

		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		MenuItem bMenuitem = menu.findItem(R.id.menu_bookmark);
		// The bookmark action is hidden on this list screen.
		bMenuitem.setVisible(false);

		return true; // allow menu
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {

		case android.R.id.home:

			// Level 0 closes the activity; otherwise the list is rebuilt from the static level and
			// min, which returns a drilled-in view to the root list.
			if (level == 0) {
				finish();
			} else {
				fillData("" + level, "" + min, "");
			}

			break;
		case R.id.menu_refresh:

			// Closes the shared database before finishing.
			db.close();
			finish();
			break;
		case R.id.menu_search:

			// Go to search page
			Intent intent2 = new Intent(this, Search.class);

			Search.start = "";
			Search.altTitle = altTitle;
			Search.filterStrOuter = "";

			startActivity(intent2);

			break;

		case R.id.menu_font:
			Intent i = new Intent(this, Preferences.class);
			startActivity(i);
			break;

		case R.id.menu_share:
			// Shows an informational toast, then opens About.
			Toast.makeText(
					this,
					ArabicUtilities
							.reshape("هذا البرنامج لا يزال قيد التطوير. إذا كان لديك أي طلبات لتحسينه يرجى مراسلة المبرمج اليمني على بريده الالكتروني \n developer@mail.example"
									+ "\n"
									+ "This program is still in the development process. If you have any requests for improvement please email the programmer",
									getBaseContext()), Toast.LENGTH_SHORT)
					.show();

			Intent intent3 = new Intent();
			intent3.setClass(this, About.class);
			startActivity(intent3);
			break;

		}

		// The super result is returned even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Consumes the back key: level 0 finishes, otherwise the root level is reloaded
				// with a fixed lower bound of "1" instead of min.
				if (level == 0) {
					finish();
				} else {
					fillData("" + level, "1", "");
				}

				return true;

			}
		}
		return super.onKeyDown(keyCode, event);

	}

	public void shutdownApp() {

		// Finishes this activity and brings up the home screen through a MAIN/HOME intent.
		Intent e = new Intent(Intent.ACTION_MAIN);
		e.addCategory(Intent.CATEGORY_HOME);
		e.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		System.gc();
		this.finish();
		startActivity(e);

	}

	private boolean checkExternalMedia() {

		// SD card in the phone is ready
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as available; read-only and every other state give false. The
		// result is also kept in stat.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			stat = true;

		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			stat = false;

		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			stat = false;

		}
		return stat;
	}

	public boolean isOnline() {
		isonline = false;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi is checked before mobile data, and isAvailable reports only that the network could
		// be used. Each branch shows a toast naming the result.
		if (wifi != null && wifi.isAvailable()) {
			Toast.makeText(this, "Wifi", Toast.LENGTH_LONG).show();
			isonline = true;

		} else if (mobile != null && mobile.isAvailable()) {
			isonline = true;
			Toast.makeText(this, "Mobile 3G ", Toast.LENGTH_LONG).show();

		} else {
			Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
		}

		return isonline;

	}

	/**
	 * Opens the bookmarks database and, if the file is missing, creates it without querying it.
	 * Otherwise it looks up bookmarks whose nass equals this book's reshaped label, newest id
	 * first, to choose the button text and returnPage. Both the database and the helper are closed
	 * before returning.
	 */
	public void returnButton() {

		button2 = (Button) findViewById(R.id.button1);

		// Check whether Bookmarks database exists
		SQLiteDatabase db2 = null;
		EventDataSQLHelperB eventsData2 = new EventDataSQLHelperB(this);

		boolean exists = new File(EventDataSQLHelperB.path1 + EventDataSQLHelperB.DATABASE_NAME).exists();

		Cursor cursor2 = null;

		String bookmark = "الرجوع إلى كتاب ";

		String[] bookTitles = getResources().getStringArray(R.array.books);

		String BookName = "";
		String bookTitle = "";

		// The book title is found by matching "Book" + i + ".db" against DATABASE_NAME and taking
		// entry i - 1, so "Book3.db" takes bookTitles[2].
		for (int i1 = 0; i1 <= bookTitles.length; i1++) {
			BookName = "Book" + i1 + ".db";

			if (BookName.equals(EventDataSQLHelper.DATABASE_NAME)) {
				bookTitle = bookTitles[i1 - 1];
				bookmark = bookmark + bookTitle;
				break;
			}
		}

		String nass = ArabicUtilities.reshape(bookmark, getBaseContext());

		if (!exists) {

			// Database does not exist so copy it from assets
			try {
				eventsData2.createDataBase(this);

			} catch (IOException mIOException) {
				mIOException.printStackTrace();
			}

			// Open Bookmarks database
			db2 = eventsData2.getReadableDatabase();

		} else {
			// Open Bookmarks database
			db2 = eventsData2.getReadableDatabase();
			try {
				// A failing query is ignored, leaving cursor2 null, and the start-of-book label is
				// used.
				cursor2 = db2.rawQuery("select * from " + EventDataSQLHelperB.TABLE
						+ " where nass = ? order by id DESC", new String[] { nass });
			} catch (Exception e) {
				
			}

		}

		if (cursor2 != null) {

			if (cursor2.moveToFirst()) {
				// Example: a newest matching bookmark id of 57 gives returnPage 56.
				returnPage = cursor2.getInt(cursor2.getColumnIndex("id"));

				// Load previous page
				returnPage = returnPage - 1;

				button2.setText(ArabicUtilities.reshape("الرجوع", getBaseContext()));
				
			} else {
				button2.setText(ArabicUtilities.reshape("بداية الكتاب",
						getBaseContext()));
			}

		} else {

			button2.setText(ArabicUtilities.reshape("بداية الكتاب", getBaseContext()));

		}
		button2.setVisibility(View.VISIBLE);

		if (cursor2 != null)
			cursor2.close();
		// The cursor has already been read and closed, so the database can be closed here.
		db2.close();
		eventsData2.close();

	}

}
