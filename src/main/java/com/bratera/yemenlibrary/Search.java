/*
 * Runs a search screen over one book's SQLite database. Rows are filtered with LIKE queries built
 * from the main search box plus optional "or" and "and" term fields, and the matches are shown in
 * a list with the terms colored. The activity also pages backward when the user scrolls at the top
 * of the list, shows the nearest heading while the finger moves, and saves bookmarks to a second
 * database. It can share or report a row, and can rewrite the text column without diacritics in a
 * background task. onCreate must open the database and build mAdapter through fillData before the
 * listeners read the adapter's cursor; each new query then swaps that cursor with changeCursor.
 * The static filter strings and sqlList carry search state between this screen and BookPage.
 */
package com.bratera.yemenlibrary;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Search extends ActionBarActivity implements TextWatcher {

	private PowerManager.WakeLock mWakeLock;

	/**
	 * Static so the scroll listener's loadMore can set the selection through the class name.
	 */
	public static ListView myList;
	public static int lastPage = 0;
	public static int lastPageId = 0;
	/**
	 * Lower bound for the first query; getEvents binds it as "id >= ?". The back and refresh
	 * handlers compare it with "".
	 */
	public static String start = "0";
	public static Boolean reshape = false;
	public static boolean useSystemFont = false;
	/**
	 * Active main search term. Whenever it is non-empty, rows render as highlighted excerpts and a
	 * click opens BookPage.
	 */
	public static String filterStr = "";
	/**
	 * Used only when filterStr is empty: the full row text is shown with this term highlighted.
	 */
	public static String filterStr2 = "";
	/**
	 * When another screen sets this before launch, it overrides the edit box and onCreate runs the
	 * search at once.
	 */
	public static String filterStrOuter = "";
	/**
	 * Extra terms typed in the "or" and "and" fields during the last search; used for highlighting
	 * and copied into BookPage.
	 */
	public static List<String> sqlList;
	public static int HELLO_ID = 0;
	public static String altTitle = "مكتبة الحديث";
	MyTextView output;
	MyTextView TextOut;
	ImageView bmImage;
	MyEditText mFilter;
	Button btnScreenDialog_OK;
	Dialog screenDialog;
	boolean stat = false;
	boolean isonline = false;
	EventDataSQLHelper eventsData;
	SimpleCursorAdapter mAdapter;
	/**
	 * Column used in the ORDER BY of every query in this class.
	 */
	String order = "id";
	String fileName = "Yemen.db";
	ProgressBar progressHorizontal;
	SQLiteDatabase db;
	String dbDownloadUrl = "http://library.example/data/Yemen3.db";
	AsyncTask<String, String, String> aTask1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.main2);
		final RadioButton chkExact = (RadioButton) this
				.findViewById(R.id.radio1);
		chkExact.setText(ArabicUtilities.reshape(chkExact.getText().toString(),
				getBaseContext()));
		RadioButton chkconnected = (RadioButton) this.findViewById(R.id.radio0);
		chkconnected.setText(ArabicUtilities.reshape(chkconnected.getText()
				.toString(), getBaseContext()));

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Held only while reshapeDatabaseAsync runs: acquired in reshapeDatabase and released in
		// onPostExecute.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "My Tag");
		
		String mFilter2Text = ArabicUtilities.reshape(altTitle, getBaseContext());

		this.setTitle(mFilter2Text);

		eventsData = new EventDataSQLHelper(this);

		LinearLayout ll = (LinearLayout) this.findViewById(R.id.searchLayout);
		ll.setVisibility(View.VISIBLE);

		showStatusBar();
		mFilter = (MyEditText) this.findViewById(R.id.search_filter);
		mFilter2Text = ArabicUtilities.reshape(getString(R.string.search_edit_box), getBaseContext());
		mFilter.setHint(mFilter2Text);
		Button b = (Button) findViewById(R.id.Button1);
		b.setText(mFilter2Text);

		eventsData = new EventDataSQLHelper(this);

		// open the database
		db = eventsData.getReadableDatabase();

		// Must come before the listeners below, because the scroll listener's field initializer
		// calls mAdapter.getCursor() when the listener object is built.
		fillData(start);
		myList = (ListView) this.findViewById(android.R.id.list);

		// Pages backward through earlier rows when the user starts a scroll gesture twice in a row
		// while the adapter cursor sits at position 0.
		myList.setOnScrollListener(new AbsListView.OnScrollListener() {
			int firstVisibleItem1;
			int visibleItemCount1;
			int totalItemCount1;
			// the adapter's current cursor, read again on every scroll state change
			Cursor c = mAdapter.getCursor();
			int scrollTouch = 0;
			int scrolled = 0;
			int pulls = 0;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleItemCount1 = visibleItemCount;
				firstVisibleItem1 = firstVisibleItem;
				totalItemCount1 = totalItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only fling and touch-scroll states count; the idle state leaves the counter
				// untouched.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					c = mAdapter.getCursor();

					// The first gesture at position 0 only raises pulls to 1; the next one loads
					// earlier rows and resets the counter. A gesture at any other position sets
					// pulls back to 0.
					if (c.getPosition() == 0 && pulls >= 1) {

						scrollTouch = 0;
						loadMore();
						pulls = 0;

					}
					if (c.getPosition() == 0) {

						pulls++;
					} else {
						pulls = 0;
					}
					scrollTouch = 1;
				}
			}

			// Reads the _id of the cursor's current row, steps back by an amount that depends on
			// that id, and requeries from the earlier id. It then selects the position where the
			// old first row now sits.
			public void loadMore() {

				Cursor c = mAdapter.getCursor();
				if (c.getPosition() == 0) {

					int pageId = c.getInt(c.getColumnIndex("_id"));
					int sel;
					if (c.getPosition() == 0) {
						// check to decide how to move
						if (pageId > 20) {

							// Example: _id 50 requeries from 30, so the old row is at position 20
							// and selection 19 shows the row just before it.
							pageId = pageId - 20;
							sel = 19;
						} else if (pageId < 4) {
							// Example: _id 3 requeries from 2 with selection 0; _id 0 gives -1,
							// which loadMorePages clamps to 0.
							pageId = pageId - 1;
							sel = 0;
						} else {
							// Example: _id 10 gives move (int) 2.5 = 2, plus 2 = 4, so the query
							// starts at 6 and the selection is 3.
							int move = (int) (0.25 * pageId);
							move = move + 2;
							pageId = pageId - move;
							sel = move - 1;
						}

						Cursor cursor = loadMorePages("" + pageId);
						// changeCursor closes the previous cursor, so no other code may keep using
						// the old one.
						mAdapter.changeCursor(cursor);

						mAdapter.notifyDataSetChanged();

						Search.myList.setSelection(sel);
					}
				}

			}
		});
		// While the finger moves and the status layout is visible, shows the heading trail and
		// page of the cursor's current row. Lifting the finger hides the layout.
		myList.setOnTouchListener(new View.OnTouchListener() {
			LinearLayout layout1 = (LinearLayout) findViewById(R.id.statusLayout);

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				TextView tv = (TextView) findViewById(R.id.StatusBar);
				Cursor c = mAdapter.getCursor();
				tv.setTextSize(18);
				int eventaction = motionEvent.getAction();
				switch (eventaction) {

				case MotionEvent.ACTION_UP:
					// finger lifted
					layout1.setVisibility(View.GONE);
					break;

				case MotionEvent.ACTION_MOVE:
					c = mAdapter.getCursor();
					if (layout1.getVisibility() == View.VISIBLE) {
						String status = "";
						if (c.getCount() > 0) {
							int page = c.getInt(c.getColumnIndex("page"));
							int pageId = c.getInt(c.getColumnIndex("id"));
							String section = "";
							int lvl = 0;
							// Headings with id at or below the current row, newest first, so the
							// first result is the nearest heading at or before this row.
							Cursor c2 = db.rawQuery("select * from "
									+ EventDataSQLHelper.TABLE2 + " where id"
									+ " <= " + pageId + " order by id DESC",
									null);

							if (c2.moveToFirst()) {
								lvl = c2.getInt(c2.getColumnIndex("lvl"));
								if (lvl == 1) {
									status = status
											+ "\n"
											+ c2.getString(c2
													.getColumnIndex("tit"))
											+ "\n صفحة -" + page;
								} else {
									section = "\n"
											+ c2.getString(c2
													.getColumnIndex("tit"))
											+ "\n صفحة -" + page;
									// Walks back to the nearest level-1 heading. Example: headings
									// id 5 (lvl 1, "A") and id 8 (lvl 2, "B"), current id 10:
									// section becomes "B" plus the page, the loop stops on 5, and
									// the status reads A then B. With no level-1 heading,
									// isAfterLast is true and only the section is shown.
									while (c2.moveToNext()) {
										lvl = c2.getInt(c2.getColumnIndex("lvl"));
										if (lvl == 1) {
											break;
										}
										String title = c2.getString(c2.getColumnIndex("tit"));

									}

									status = status
											+ (c2.isAfterLast() ? "" : "\n"
											+ c2.getString(c2
													.getColumnIndex("tit")))
											+ section;
								}
							}
							status = ArabicUtilities.reshape(status,
									getBaseContext());

							tv.setText(status);
							// A new heading query runs on every move event, so each one is closed
							// here.
							c2.close();
						}
					}

					break;

				default:
					break;
				}
				// Returning false lets the list keep handling touches, including scrolling and
				// clicks.
				return false; // allow other events like Click to be processed
			}

		});
		// Runs the search immediately when another screen passed in a term through filterStrOuter.
		if(!filterStrOuter.equals("")) {
			refreshListView();
		}

	}

	// --- close the database when the activity is destroyed---
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closing the helper also closes the database it handed out in onCreate.
		if (eventsData != null) {
			eventsData.close();
		}

	}

	// ---get all entries that match the startString---
	private Cursor getEvents(String start) {

		String column = "id";
		// Binds start as an argument and returns every row with id at or above it, ascending by
		// the order column.
		Cursor mCursor = db.rawQuery("select * from " + EventDataSQLHelper.TABLE
				+ " where " + column
				+ " >= ? order by " + order + " ASC",
				new String[] { start });

		return mCursor;
	}

	/**
	 * Parses the start id and clamps negative values to 0 before querying on _id. A non-numeric
	 * string makes parseInt throw NumberFormatException.
	 */
	private Cursor loadMorePages(String start) {
		int start1 = Integer.parseInt(start);
		if (start1 < 0) {
			start1 = 0;
		}
		String startText = start1 + "";
		String column = "_id";
		Cursor mCursor;
		mCursor = db.query(EventDataSQLHelper.TABLE, null, column + " >= "
				+ startText, null, null, null, order + " ASC");
		return mCursor;
	}

	public void search(View view) {
		// Layout onClick target for the search button; it runs the same path as the auto-search in
		// onCreate.
		refreshListView();

	}

	// --- create a ListView adapter ---
	private void fillData(String start) {
		// --- Get all of the rows from the database and create the item list
		// ---
		ListView myList = (ListView) this.findViewById(android.R.id.list);
		// Builds the list adapter over the rows from getEvents and installs a binder that renders
		// the text column itself.
		Cursor cursor = getEvents(start);

		// nass goes to row_title and id goes to R.id.id; only row_title is rendered by the binder
		// below.
		String[] from = new String[] { "nass", "id" };
		int[] to = new int[] { R.id.row_title, R.id.id };

		// --- create the adapter using the cursor pointing to the desired data
		// as well as the layout information ---
		mAdapter = new SimpleCursorAdapter(this, R.layout.indexrowsearch,
				cursor, from, to);

		myList.setAdapter(mAdapter);

		myList.setItemsCanFocus(true);
		// Returning true for row_title skips the adapter's default text binding; every other view
		// returns false and gets the default binding.
		mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				boolean handled = false;

				switch (view.getId()) {

				case R.id.row_title:
					final MyTextView tv = (MyTextView) view;
					registerForContextMenu(tv);
					final int id1 = cursor.getInt(cursor.getColumnIndex("id"));
					// Tags the view with the integer in column 4 of the current row.
					tv.setTag(cursor.getInt(4));
					// Acts only while a main filter is set. It copies the filter and extra terms
					// into BookPage's statics, clears the outer filters, and opens BookPage
					// starting at this row's id.
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!filterStr.equals("")) {
								Intent bookPageIntent = new Intent(
										Search.this, BookPage.class);
								BookPage.filterStr2 = filterStr;
								BookPage.filterStr = "";
								BookPage.filterStrOuter = "";
								filterStrOuter = "";
								BookPage.start = id1 + "";
								List<String> sqlList2 = new ArrayList<String>();
								for (int i = 0; i < sqlList.size(); i++) {
									sqlList2.add(sqlList.get(i));
								}
								// BookPage.sqlList is replaced only when there are extra terms;
								// with none, it is left as it was.
								if (sqlList2.size() > 0) {

									BookPage.sqlList = new ArrayList<String>();
								}
								for (int i = 0; i < sqlList2.size(); i++) {
									BookPage.sqlList.add(sqlList2.get(i));
								}
								startActivity(bookPageIntent);
							}
						}
					});
					String value = cursor.getString(columnIndex);
					// With no filter, the whole text is reshaped, line breaks and brackets become
					// <br> breaks, and the result is centered through Html.fromHtml.
					if (filterStr.equals("") && filterStr2.equals("")) {
						value = ArabicUtilities.reshape(value, getBaseContext());
						value = value.replaceAll("\n", "<br>");
						value = value.replaceAll("]", "] <br> ");
						value = value.replaceAll("\\[", "<br>\\[  ");
						value = value.replaceAll("\\}", "\\} <br> ");
						tv.setText(Html.fromHtml("<center>"+value+"</center>"));
					} else {
						String searchTerm = "";
						String formatted = "";
						String SearchTerm = "";
						int SearchOffset = 25;
						// Cuts an excerpt with about 25 characters of context on each side.
						// Example: a 200-char text with a 5-char match at 100 gives start 75; 95
						// chars remain after the match, so end is 130 and the excerpt is 75 to
						// 130. A match at 10 starts at 0.
						if (!filterStr.equals("")) {
							// The unreshaped term is written back to the static field, so later
							// rows and BookPage receive that form.
							filterStr = ArabicReshape.unReshape(filterStr);
							int start = 0;
							int startString = value.indexOf(filterStr);
							if (startString > 26) {
								start = startString - SearchOffset;
							}
							if ((value.length() - (startString + filterStr
									.length())) > 26) {
								int end = startString + filterStr.length()
										+ SearchOffset;
								formatted = value.substring(start, end);
							} else {
								int end = value.length();
								formatted = value.substring(start, end);
							}
							searchTerm = filterStr;
						} else {
							formatted = value;

							searchTerm = ArabicReshape.unReshape(filterStr2);
						}


						// String.replace is literal, so every occurrence of the main term and of
						// each extra term gets wrapped in a red font tag.
						formatted = formatted.replace(searchTerm,
								"<font color='red'>" + searchTerm + "</font>");
						if (sqlList.size() > 0) {
							for (int i = 0; i < sqlList.size(); i++) {
								SearchTerm = sqlList.get(i);
								SearchTerm = ArabicReshape.unReshape(SearchTerm);
								formatted = formatted.replace(SearchTerm,
										"<font color='red'>" + SearchTerm
												+ "</font>");

							}
						}
						formatted = formatted.replaceAll("\n", "<br>");
						formatted = formatted.replaceAll("]", "] <br> ");
						formatted = formatted.replaceAll("\\}", "\\} <br> ");
						formatted = formatted.replaceAll("\\[", "<br>\\[  ");


						// Reshaping runs after the markup has been inserted, on the full HTML
						// string.
						formatted = ArabicUtilities.reshape(formatted,
								getBaseContext());
						formatted = "<center>"+formatted+"</center>";
						tv.setText(Html.fromHtml(formatted));

					}
					tv.setCursorVisible(false);
					handled = true;
					break;

				default:
					handled = false;
					break;
				}

				return handled;
			}
		});

	}

	/**
	 * The TextWatcher callbacks are empty; searches run only from the search button or from
	 * filterStrOuter.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// ---refresh the ListView---
	private void refreshListView() {
		// Get all of the notes from the database and create the item list
		String s = mFilter.getText().toString();
		// filterStrOuter takes precedence, then the edit box text; when both are empty the filter
		// is "". Diacritics are then removed.
		if (filterStrOuter.equals("")) {
			if(!s.equals("")) {
				filterStr = s;
			} else {
				filterStr = filterStrOuter;
			}
		} else {
			filterStr = filterStrOuter;
		}
		filterStr = removeTashkeel(filterStr);
		Cursor c = createCursor(filterStr);

		mAdapter.changeCursor(c);
	}

	// ---get events using a cursor---
	private Cursor createCursor(String filter) {
		// An empty filter returns all rows. Otherwise the WHERE clause is "nass Like ?" followed
		// by the extra or/and clauses, and every term is bound as an argument.
		int pages = 0;
		Cursor mCursor = null;
		filter = ArabicReshape.unReshape(filter);
		if (filter.equals("")) {
			mCursor = db.query(EventDataSQLHelper.TABLE, null, null, null,
					null, null, order + " ASC");

		} else {
			String column = "nass";
			RadioButton chkExact = (RadioButton) findViewById(R.id.radio1);
			// Padding with spaces makes LIKE match the term only where spaces surround it.
			if (chkExact.isChecked()) {
				filter = " " + filter + " ";
			}
			// extra "or" and "and" conditions; their terms are bound as arguments
			String andSql = "";
			List<String> likeArgs = new ArrayList<String>();
			int resID = 0;
			// advanced search

			if (sqlList == null) {
				sqlList = new ArrayList<String>();
			}
			// Cleared on each search so highlighting and BookPage see only this search's extra
			// terms.
			sqlList.clear();
			EditText myEditText = null;
			EditText[] myEditText1 = new EditText[4];

			String editText = "";
			CheckBox checkBoxOr = (CheckBox) findViewById(R.id.checkBoxOr);
			if (checkBoxOr.isChecked()) {
				// "Or" fields are looked up by name as EditText01 to EditText04, and "and" fields
				// as editText1 to editText3. Example: main x, or y, and z gives "nass Like ? or
				// nass Like ? and nass Like ?", which SQL reads as x OR (y AND z), because AND
				// binds tighter.
				for (int i = 1; i <= (myEditText1.length); i++) {
					editText = "EditText0" + i;
					resID = getResources().getIdentifier(editText, "id",
							getPackageName());
					myEditText = (EditText) findViewById(resID);
					String searchOr = myEditText.getText().toString();
					if (!myEditText.getText().toString().equals("")) {
						sqlList.add(searchOr);
						if (chkExact.isChecked()) {
							searchOr = " " + searchOr + " ";
						}
						andSql += " or " + column + " Like  ?";
						likeArgs.add("%" + searchOr + "%");
					}

				}
			}
			CheckBox checkBoxAnd = (CheckBox) findViewById(R.id.checkBoxAnd);
			if (checkBoxAnd.isChecked()) {
				for (int i = 1; i < 4; i++) {
					editText = "editText" + i;
					resID = getResources().getIdentifier(editText, "id",
							getPackageName());
					myEditText = (EditText) findViewById(resID);
					String searchAnd = myEditText.getText().toString();
					if (!searchAnd.equals("")) {
						sqlList.add(searchAnd);
						if (chkExact.isChecked()) {
							searchAnd = " " + searchAnd + " ";
						}
						andSql += " and " + column + " Like  ?";
						likeArgs.add("%" + searchAnd + "%");

					}

				}
			}
			// Extra arguments lose diacritics and are unreshaped here; the main filter already had
			// both done, in refreshListView and at the top of this method.
			if (!andSql.equals("")) {
				for (int i = 0; i < likeArgs.size(); i++) {
					likeArgs.set(i, ArabicReshape.unReshape(removeTashkeel(likeArgs.get(i))));
				}
			}
			// Inserted at index 0 so it binds to the first placeholder, the one before andSql.
			likeArgs.add(0, "%" + filter + "%");
			try {
				mCursor = db.query(EventDataSQLHelper.TABLE, null, column
						+ " Like  ?" + andSql,
						likeArgs.toArray(new String[0]), null, null, order + " ASC");
				pages = mCursor.getCount();
				String results = "";
				// Chooses one message wording for counts 2 through 9 and another for every other
				// count.
				if ((pages < 10) && (pages >= 2)) {
					results = "وجد النص  "
							+ "في \n" + pages + "\n صفحات";
				} else {
					results = "وجد النص  "
							+ "في \n" + pages + "\n صفحة";
				}
				Toast.makeText(this, ArabicUtilities.reshape(results, getBaseContext()),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(this, "Exception:" + e.toString(),
						Toast.LENGTH_LONG).show();

			}

		}

		return mCursor;
	}

	public void shutdownApp() {
		// Finishes this activity, then opens the home screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);
		// return to home
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		// Inflate the menu items for use in the action bar
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
		// respond to menu item selection
		// Respond to the action bar's Up/Home button

		case android.R.id.home:
			finish();
			break;

		case R.id.menu_refresh:
			filterStr = "";
			filterStr2 = "";

			// Both branches clear the filters, close the database and finish; only the first also
			// empties sqlList.
			if (!start.equals("")) {
				if (sqlList != null) {
					sqlList.clear();
				}
				db.close();

				finish();

			} else {
				db.close();

				finish();
			}

			break;

		case R.id.menu_bookmark:

			Intent intent4 = new Intent();
			intent4.setClass(this, Bookmarks.class);
			startActivity(intent4);
			break;

		case R.id.menu_search:

			final LinearLayout layout1 = (LinearLayout) findViewById(R.id.searchLayout);
			if (layout1.getVisibility() == View.GONE) {
				layout1.setVisibility(View.VISIBLE);
			} else {
				layout1.setVisibility(View.GONE);

			}

			break;

		case R.id.menu_font:
			Intent settingsIntent = new Intent(this, Preferences.class);
			startActivity(settingsIntent);

			break;
		case R.id.menu_share:

			Toast.makeText(
					this,
					ArabicUtilities
							.reshape("هذا البرنامج لا يزال قيد التطوير. إذا كان لديك أي طلبات لتحسينه يرجى "
									+ "مراسلة المبرمج اليمني على بريده الالكتروني \n"
									+ " developer@library.example\n"
									+ "This program is still in the development process. If you have any requests for improvement please email the programmer",
									getBaseContext()), Toast.LENGTH_SHORT).show();

			Intent intent2 = new Intent();
			intent2.setClass(this, About.class);
			startActivity(intent2);
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	public void reshapeDatabase(View v) {
		// Switches db to a writable connection and keeps the screen on during the full-table
		// rewrite.
		db = eventsData.getWritableDatabase();
		mWakeLock.acquire();
		aTask1 = new reshapeDatabaseAsync().execute("","");

	}

	class reshapeDatabaseAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressBarVisibility(true);
			progressHorizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		}

		@Override
		protected String doInBackground(String... urls) {

			// Rewrites column 0 of every row with its diacritics removed, matching rows by _id. A
			// failed update is skipped silently. Progress is i*100/count; for example, row 3 of 8
			// gives 37.
			Cursor cursor1 = db.query(EventDataSQLHelper.TABLE, null,
					null, null, null, null, null);
			ContentValues args = new ContentValues();

			int i = 0;
			String[] columnNames = cursor1.getColumnNames();
			while (cursor1.moveToNext() && i < cursor1.getCount()) {

				String m = cursor1.getString(0);
				int idIndex = cursor1.getColumnIndex("_id");
				int idnum = cursor1.getInt(idIndex);

				String n = removeTashkeel(m);

				args.put(DatabaseUtils.sqlEscapeString(columnNames[0]), n);
				try {
					String where = "_id=?";
					String[] id = new String[] { String.valueOf(idnum)  };
					db.update(EventDataSQLHelper.TABLE, args, where, id);
				} catch (Exception e) {
				}
				i++;
				int perc = i * 100 / cursor1.getCount();
				publishProgress("" + perc);

			}
			cursor1.close();
			return "";



		}

		@Override
		protected void onProgressUpdate(String... progress) {
			progressHorizontal.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			// The database is closed here, so the activity is finished as well.
			mWakeLock.release();

			db.close();

			finish();
			Toast.makeText(Search.this, result,
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Builds the result one kept character at a time.
	 */
	public String removeTashkeel (String m) {
		String n = "";
		// skip the Arabic diacritics U+064B to U+0652
		for (int j = 0; j < m.length(); j++) {
			// Both bounds are dropped, so only characters strictly outside the range are kept.
			if ((m.charAt(j) < 1611) || (m.charAt(j) > 1618)) {
				n += m.charAt(j);
			}
		}
		return n;
	}
	public void advancedSearch(View v) {
		final LinearLayout layout1 = (LinearLayout) findViewById(R.id.advancedSearchLayout);
		if (layout1.getVisibility() == View.GONE) {
			layout1.setVisibility(View.VISIBLE);
		} else {
			layout1.setVisibility(View.GONE);
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Clearing the statics stops the next launch from auto-searching with stale
					// terms.
					filterStr = "";
					filterStr2 = "";
					filterStrOuter = "";

					if (!start.equals("")) {
							if (sqlList != null) {
								sqlList.clear();
							}
					}
					finish();
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showAndLayout (View v) {
		final LinearLayout layout1 = (LinearLayout) findViewById(R.id.andLayout);
		if (layout1.getVisibility() == View.GONE) {
			layout1.setVisibility(View.VISIBLE);
		} else {
			layout1.setVisibility(View.GONE);

		}

	}
	public void showOrLayout (View v){
		final LinearLayout layout1 = (LinearLayout) findViewById(R.id.orLayout);
		if (layout1.getVisibility() == View.GONE) {
			layout1.setVisibility(View.VISIBLE);
		} else {
			layout1.setVisibility(View.GONE);

		}
	}

	/**
	 * Advances the adapter's cursor by one row and stores that row's page and id in lastPage and
	 * lastPageId. The bookmark text is built from the book title whose Book<i>.db name matches
	 * DATABASE_NAME.
	 */
	public void saveLastPage() {

		EventDataSQLHelperB eventsData2 = new EventDataSQLHelperB(this);

		String bookTitle;
		String BookName;

		Cursor c = mAdapter.getCursor();

		if (c.moveToNext()) {
			int page;
			int pageId = 1;
			String bookmark = "الرجوع إلى كتاب ";

			page = c.getInt(c.getColumnIndex("page"));
			pageId = c.getInt(c.getColumnIndex("id"));
			lastPage = page;
			lastPageId = pageId;
			String[] bookTitles = getResources().getStringArray(R.array.books);
			for (int i = 0; i <= bookTitles.length; i++) {

				bookTitle = "";
				BookName = "Book" + i + ".db";

				if (BookName.equals(EventDataSQLHelper.DATABASE_NAME)) {
					bookTitle = bookTitles[i - 1];
					bookmark = bookmark + bookTitle;
					break;
				}
			}

			bookmark = ArabicUtilities.reshape(bookmark, getBaseContext());

			try {
				// create database if not already present
				eventsData2.createDataBase(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
			SQLiteDatabase db2 = eventsData2.getWritableDatabase();
			Cursor c2 = db2.rawQuery("select * from "
					+ EventDataSQLHelperB.TABLE + " where nass = ?"
					+ " order by id DESC", new String[] { bookmark });
			// A bookmark with the same text has its id and page updated; otherwise a new row is
			// inserted.
			if (c2.moveToFirst()) {
				// update this entry
				ContentValues args = new ContentValues();
				args.put(DatabaseUtils.sqlEscapeString("id"),
						pageId);
				args.put(DatabaseUtils.sqlEscapeString("page"),
						page);
				try {
					String where = "nass" + "=?";
					String[] whereArgs = new String[] { bookmark };
					db2.update(EventDataSQLHelperB.TABLE, args, where, whereArgs);
					bookmark = "تم حفظ هذه الصفحة ليسهل الرجوع إليها " +

					"من المفضلة";

					bookmark = ArabicUtilities.reshape(bookmark,
							getBaseContext());
					Toast.makeText(Search.this, bookmark, Toast.LENGTH_LONG)
							.show();
				} catch (Exception e) {
					String error = "Error: No update for bookmark because "
							+ e.toString();
					Toast.makeText(
							Search.this,
							ArabicUtilities.reshape(error,
									getBaseContext()), Toast.LENGTH_LONG)
							.show();
				}

			} else {
				db2.execSQL("insert into "
						+ EventDataSQLHelperB.TABLE
						+ " (nass,Part,id,page,book,notes) values (?,'0',?,?,?,'notes')",
						new Object[] { bookmark, String.valueOf(pageId),
								String.valueOf(page), EventDataSQLHelper.DATABASE_NAME });
				bookmark = "تم حفظ هذه الصفحة ليسهل الرجوع إليها " +

				"من المفضلة";

				bookmark = ArabicUtilities.reshape(bookmark, getBaseContext());
				Toast.makeText(Search.this, bookmark, Toast.LENGTH_LONG).show();

			}

			c2.close();
			db2.close();
		}
		eventsData2.close();

	}


	public void changeSettings (View v) {
		Intent settingsIntent = new Intent(this, Preferences.class);
		startActivity(settingsIntent);
	}

	public void bookmark(View v) {
		bookmark();
	}

	/**
	 * Builds bookmark text from the book title, the heading trail (found the same way as in the
	 * touch listener) and the start of the row text. The text goes into the edit panel, and the
	 * save button inserts a new row each time it is pressed.
	 */
	public void bookmark() {
		final Cursor c = mAdapter.getCursor();

		Cursor c2;

		String bookTitle;
		String BookName;
		String nass = c.getString(c.getColumnIndex("nass"));
		int page = c.getInt(c.getColumnIndex("page"));
		int pageId = c.getInt(c.getColumnIndex("id"));
		String[] bookTitles = getResources().getStringArray(R.array.books);
		String bookmark = "";
		for (int i = 1; i <= bookTitles.length; i++) {
			bookTitle = "";
			BookName = "Book" + i + ".db";

			if (BookName.equals(EventDataSQLHelper.DATABASE_NAME)) {
				bookTitle = bookTitles[i - 1];
				bookmark = bookTitle;
				break;
			}
		}
		int lvl = 1;
		String section = "";

		c2 = db.rawQuery("select * from " + EventDataSQLHelper.TABLE2
				+ " where id" + " <= " + pageId + " order by id DESC", null);

		if (c2.moveToFirst()) {
			lvl = c2.getInt(c2.getColumnIndex("lvl"));
			if (lvl == 1) {
				bookmark = bookmark + "\n"
						+ c2.getString(c2.getColumnIndex("tit"))
						+ "\n صفحة -" + page;
			} else {
				section = "\n" + c2.getString(c2.getColumnIndex("tit"))
						+ "\n صفحة -" + page;
				while (c2.moveToNext()) {
					lvl = c2.getInt(c2.getColumnIndex("lvl"));
					if (lvl == 1) {
						break;
					}
					String title = c2.getString(c2.getColumnIndex("tit"));

				}

				bookmark = bookmark + (c2.isAfterLast() ? "" : "\n"
						+ c2.getString(c2.getColumnIndex("tit"))) + section;
			}
		}
		// Example: a 120-char text keeps its first 50 chars plus " ...".
		if (nass.length() < 50) {
			bookmark = bookmark + "\n"
					+ nass + " ...";
		} else {
			bookmark = bookmark + "\n" + nass.substring(0, 50) + " ...";
		}

		final LinearLayout layout1 = (LinearLayout) findViewById(R.id.editBookmarkLayout);
		if (layout1.getVisibility() == View.GONE) {
			layout1.setVisibility(View.VISIBLE);
		}
		final MyEditText bookmarkEdit = (MyEditText) findViewById(R.id.editBookmark);
		bookmarkEdit.setText(ArabicUtilities.reshape(bookmark,
				getBaseContext()));
		Button saveBookMark = (Button) findViewById(R.id.saveBookmark);
		saveBookMark.setText(ArabicUtilities.reshape(getString(R.string.save), getBaseContext()));
		final EventDataSQLHelperB eventsData2 = new EventDataSQLHelperB(
				this);
		// Final copies so the click listener, which runs later, can use the row's id and page.
		final int pageId1 = pageId;
		final int page1 = page;
		saveBookMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bookmark = bookmarkEdit.getText().toString();
				bookmark = ArabicUtilities.reshape(bookmark, getBaseContext());

				try {
					// create database if not already present
					eventsData2.createDataBase(Search.this);
				} catch (IOException e) {
					e.printStackTrace();
				}
				SQLiteDatabase db2 = eventsData2.getWritableDatabase();
				db2.execSQL("insert into "
						+ EventDataSQLHelperB.TABLE
						+ " (nass,Part,id,page,book,notes) values (?,'0',?,?,?,'notes')",
						new Object[] { bookmark, String.valueOf(pageId1),
								String.valueOf(page1), EventDataSQLHelper.DATABASE_NAME });
				String msg = "تم إضافة هذا الحديث إلى المفضلة.\n " +
						"يمكنك تصفح المفضلة بعد الخروج من الكتاب في الصفحة الرئيسية";
				Toast.makeText(Search.this, ArabicUtilities.reshape(msg, getBaseContext()),
						Toast.LENGTH_LONG).show();
				if (layout1.getVisibility() == View.VISIBLE) {
					layout1.setVisibility(View.GONE);
				}
				db2.close();
				eventsData2.close();
			}
		});

		c2.close();
	}

	public void editCopy(View v) {
		editCopy();
	}
	/**
	 * Shows the column-0 text in the same edit panel for copying and turns the button into a close
	 * button, replacing any save listener set by bookmark().
	 */
	public void editCopy() {
		final Cursor c = mAdapter.getCursor();

		String nass = c.getString(0);
		nass = ArabicUtilities.reshape(nass, getBaseContext());
		String bookmark = "هنا يمكنك تحديد المعلومات ثم نسخ وقصها لكي تستخدمها في أي برنامج آخر";

		final LinearLayout layout1 = (LinearLayout) findViewById(R.id.editBookmarkLayout);
		if (layout1.getVisibility() == View.GONE) {
			layout1.setVisibility(View.VISIBLE);
		}
		Toast.makeText(Search.this, ArabicUtilities.reshape(bookmark, getBaseContext()),
				Toast.LENGTH_LONG).show();

		MyEditText bookmarkEdit = (MyEditText) findViewById(R.id.editBookmark);
		bookmarkEdit.setText(ArabicUtilities.reshape(nass,
				getBaseContext()));
		Button saveBookMark = (Button) findViewById(R.id.saveBookmark);
		saveBookMark.setText(ArabicUtilities.reshape("رجوع", getBaseContext()));
		saveBookMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layout1.getVisibility() == View.VISIBLE) {
					layout1.setVisibility(View.GONE);
				}
			}
		});
	}

	public void sendHadith(View v) {
		sendHadith();
	}

	public void sendHadith() {
		Cursor c = mAdapter.getCursor();

		// Sends the reshaped column-0 text of the cursor's current row through the system share
		// chooser.
		String send = c.getString(0);

		send = ArabicUtilities.reshape(send, getBaseContext());

		Intent i = new Intent(Intent.ACTION_SEND);

		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, send);
		startActivity(Intent.createChooser(i, "Share Hadith"));

	}

	public void reportError(View v) {
		// Sends the book title as subject, plus the page, id and row text, through a send intent.
		Cursor c = mAdapter.getCursor();
		int id;
		int page;
		String bookTitle = "";
		String BookName;
		String nass = c.getString(c.getColumnIndex("nass"));
		page = c.getInt(c.getColumnIndex("page"));
		id = c.getInt(c.getColumnIndex("id"));
		String[] bookTitles = getResources().getStringArray(R.array.books);
		for (int i = 1; i <= bookTitles.length; i++) {

			bookTitle = "";
			BookName = "Book" + i + ".db";

			if (BookName.equals(EventDataSQLHelper.DATABASE_NAME)) {
				bookTitle = bookTitles[i - 1];
				break;
			}
		}
		// The details go to a send intent addressed to the developer.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, bookTitle);
		i.putExtra(Intent.EXTRA_TEXT, bookTitle + "\n صفحة -" + page + "\n" + id + "\n" + nass);
		startActivity(Intent.createChooser(i, "Report Error"));
	}

	public void showStatusBar(View v) {
		showStatusBar();
	}

	/**
	 * Toggles the status layout. onCreate calls this once, so the startup visibility is the
	 * opposite of the layout's.
	 */
	public void showStatusBar() {

		final LinearLayout layout1 = (LinearLayout) findViewById(R.id.statusLayout);
		if (layout1.getVisibility() == View.GONE) {
			layout1.setVisibility(View.VISIBLE);
		} else {
			layout1.setVisibility(View.GONE);

		}

	}
}
