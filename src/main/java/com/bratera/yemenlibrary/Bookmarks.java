/*
 * Lists saved bookmarks, newest first, from an SQLite file opened through EventDataSQLHelperB, and
 * opens the chosen entry in BookPage. onCreate opens the file, and only when it already exists
 * does fillData bind a managed cursor to the list through a SimpleCursorAdapter with a custom view
 * binder. Tapping a row hands its book file and position to BookPage through static fields. A long
 * press offers deletion, after which the screen restarts itself to show the fresh list. The shared
 * db connection is closed on back, on home or refresh, after a delete, and in onDestroy.
 */
package com.bratera.yemenlibrary;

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
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.File;

public class Bookmarks extends ActionBarActivity {

	ListView myList;
	SQLiteDatabase db;
	EventDataSQLHelperB eventsData;
	SimpleCursorAdapter mAdapter;

	private boolean mAlternateTitle = false;
	public static boolean useSystemFont = false;
	/**
	 * Default screen title; because it is public and static, other classes can read or replace it
	 * before this screen opens.
	 */
	public static String altTitle = "المفضلة";
	/**
	 * level and min reach fillData as the strings "1" and "0".
	 */
	public static int level = 1;
	public static int min = 0;

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	SharedPreferences preferences;
	Boolean internalDatabase;
	boolean stat = false;
	boolean isonline = false;

	String order = "id";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.getBoolean("InternalMemory", false);

		setContentView(R.layout.index);
		setTitle(ArabicUtilities.reshape(altTitle, getBaseContext()));

		// Get Values from Database
		eventsData = new EventDataSQLHelperB(this);

		File file = new File(EventDataSQLHelperB.path1 + EventDataSQLHelperB.DATABASE_NAME);
		boolean exists2 = file.exists();

		// When the file is missing, createDataBase runs and the database is opened, but fillData
		// is skipped, so the list gets no adapter in this branch.
		if (!exists2) {
			try {
				eventsData.createDataBase(this);
			} catch (Exception e) {
				Toast.makeText(this, "Error: " + e.toString(), Toast.LENGTH_LONG).show();
			}
			db = eventsData.getReadableDatabase();
		} else {
			db = eventsData.getReadableDatabase();
			fillData("" + level, "" + min, "");
		}

		myList = (ListView) findViewById(android.R.id.list);
		// Registering the list makes a long press on a row open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(myList);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Edit");
		// The item reuses the list's view id and is recognised by its title in
		// onContextItemSelected.
		menu.add(0, v.getId(), 0, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		if (item.getTitle() == "Delete") {
			Cursor c;
			// Reads the long-pressed row.
			c = (Cursor) mAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);

			int idDel = c.getInt(c.getColumnIndex("_id"));

			db.execSQL("delete from " + EventDataSQLHelperB.TABLE + " where _id=" + idDel);

			// The connection is closed before the restart; the new instance opens its own in
			// onCreate and queries the table again, which is how the deleted row leaves the list.
			db.close();
			/** Reload the Activity */
			Intent intent = getIntent();
			finish();
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The connection and its helper are closed only when onCreate got as far as building the
		// helper.
		if (eventsData != null) {
			db.close();
			eventsData.close();
		}
	}

	public void startApp() {
	}

	private void fillData(String level, String min, String max) {
		ListView myList = (ListView) findViewById(android.R.id.list);
		// Get all of the events from the database and create the item list
		Cursor cursor = getEvents(level,min,max);
		// Only the nass and _id columns are bound; the view binder below decides how each one is
		// drawn.
		String[] from = new String[] { "nass", "_id" };
		// Create an array to specify the fields we want to display in the list
		int[] to = new int[] { R.id.row_title , R.id.row_options_button};

		// Now create a simple cursor adapter and set it to display
		mAdapter = new SimpleCursorAdapter(this, R.layout.row, cursor, from, to);
		myList.setAdapter(mAdapter);
		myList.setItemsCanFocus(true);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long mId) {
				Cursor c;
				// getItemAtPosition returns the adapter's cursor moved to the tapped row.
				c = (Cursor) parent.getItemAtPosition(position);
				int id = c.getInt(c.getColumnIndex("id"));
				// The stored id is lowered by one before it goes to BookPage, so an id of 15 is
				// sent as start "14".
				id--;
				String newBookName = c.getString(c.getColumnIndex("book"));
				// Setting this static name makes the next EventDataSQLHelper built without a file
				// name open this book's file, because its getters fall back to DATABASE_NAME.
				EventDataSQLHelper.DATABASE_NAME = newBookName;
				Intent intent = new Intent(Bookmarks.this,BookPage.class);
				
				//List all Book Names
				String[] bookNames;
				String BookName;
				bookNames = getResources().getStringArray(R.array.books);
				// Book files are numbered from 1, so "Book3.db" matches at i = 3 and takes
				// bookNames[2] as the title; if no name matches, BookPage.altTitle keeps its
				// earlier value.
				for (int i = 1; i <= bookNames.length; i++) {
					BookName = "Book" + i + ".db";
					 if (BookName.equals(newBookName)) {
						 BookPage.altTitle = bookNames[i-1];
					     break;
					 } 
				}
				
				BookPage.start = "" + id;
				startActivity(intent);
			}
		});
		
		mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

				if (view.getId() == R.id.row_options_button) {
					ImageView iv = (ImageView) view;
					// Column 3 is read by position from the query's columns, which follow the
					// table's own order because getEvents asks for all of them.
					iv.setTag(cursor.getInt(3));
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
						
					});
					return true;
				}
				if (view.getId() == R.id.row_title) {
					MyTextView tv = (MyTextView) view;
					// Each text is reshaped, its newlines become br tags, and it is centred as
					// HTML, because fromHtml treats a bare newline as plain whitespace.
					String reshapedRows2 = ArabicUtilities.reshape(cursor.getString(columnIndex),getBaseContext()).replaceAll("\n", "<br>");
					tv.setText(Html.fromHtml("<center>" + reshapedRows2
							+ "</center>"));
					return true;

				}
				// Returning false leaves any other view to the adapter's default binding.
				return false;
			}
		});
	}

	private Cursor getEvents(String level, String min, String max) {
	    // Reads every column of every row with the newest _id first; startManagingCursor ties the
	    // cursor to this activity's lifecycle.
	    Cursor cursor = db.query(EventDataSQLHelperB.TABLE, null, null, null, null, null, "_id DESC");
	    startManagingCursor(cursor);
	    return cursor;
	}

	public void sql(View v) {
		Intent intent = new Intent();
		intent.setClass(this, BookPage.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Hide the bookmark item on this screen
		menu.findItem(R.id.menu_bookmark).setVisible(false);
		// Returning true keeps the menu shown, with the bookmark item hidden on this screen.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home and refresh both close the connection before finishing; every case still passes
			// on to super afterwards.
			db.close();
			finish();
			break;
		case R.id.menu_refresh:
			db.close();
			finish();
			break;
		case R.id.menu_search:
			Intent intent2 = new Intent(this, BookPage.class);
			// An empty start is handed to BookPage when search is opened from this screen.
			BookPage.start = "";
			startActivity(intent2);
			break;
		case R.id.menu_font:
			Intent i = new Intent(this, Preferences.class);
			startActivity(i);
			break;
		case R.id.menu_share:
			Toast.makeText(
					this,
					ArabicUtilities.reshape(
							"هذا البرنامج لا يزال قيد التطوير. إذا كان لديك أي طلبات لتحسينه يرجى مراسلة المبرمج اليمني على بريده الالكتروني \n developer@mail.example"
									+ "\nThis program is still in the development process. If you have any requests for improvement please email the programmer",
							getBaseContext()), Toast.LENGTH_SHORT).show();
			// After the notice toast, the About screen is opened as well.
			Intent intent3 = new Intent();
			intent3.setClass(this, About.class);
			startActivity(intent3);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back closes the connection itself before finishing and consumes the key, so the
				// default handling does not run.
				db.close();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void shutdownApp() {
		Intent e = new Intent(Intent.ACTION_MAIN);
		e.addCategory(Intent.CATEGORY_HOME);
		e.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Asks for a garbage collection, then finishes and shows the home screen.
		System.gc();
		finish();
		startActivity(e);
	}

	private boolean checkExternalMedia() {
		String state = Environment.getExternalStorageState();

		// Only a read-write mount counts; a read-only mount or any other state gives false, and
		// the result is also kept in the stat field.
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
	
	public boolean isOnline() {
		  isonline = false;
		  // Instantiate and initialize the network status variables
		  ConnectivityManager connMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		  NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		  
		  // Wi-Fi is checked first, so when both networks are available only the Wi-Fi toast
		  // appears; each available branch sets isonline, which is what gets returned.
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

}
