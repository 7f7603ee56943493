package com.bratera.yemenlibrary;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: small books in the library folder, and moving between screens as a user does. */
class Library {

	/** Pages of the sample book: text, then hadith number; the id and _id are the row number. */
	static final String[] PAGES = {
			"مقدمة كتاب الإيمان__________حاشية المقدمة",
			"الإيمان بضع وسبعون شعبة [متفق عليه]",
			"بني الإسلام على خمس وإقام الصلاة {حديث}",
			"كتاب الطهارة [باب] لا تقبل الصلاة بغير طهور__________رواه مسلم",
			"مَنْ تَوَضَّأَ فَأَحْسَنَ الْوُضُوءَ",
			"جعلت لي الأرض مسجدا وطهورا فأيما رجل أدركته الصلاة فليصل" };
	/** Chapters: level, title, page id. */
	static final Object[][] CHAPTERS = {
			{1, "كتاب الإيمان", 1}, {2, "باب شعب الإيمان", 2}, {2, "باب أركان الإسلام", 3},
			{1, "كتاب الطهارة", 4}, {2, "باب الوضوء", 5}, {2, "باب التيمم", 6} };

	/** Clears the screens' shared statics and mounts external storage, as on a new start. */
	static void reset() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AndroAsyncDownloadProgressActivity.hiddenDir = "/.hadithLibrary/";
		// Robolectric gives each test its own external storage folder; a new start loads this anew.
		EventDataSQLHelper.path1 = Environment.getExternalStorageDirectory() + "/" + AndroAsyncDownloadProgressActivity.secondary_Storage + ".hadithLibrary/";
		EventDataSQLHelper.DATABASE_NAME = "Book1.db";
		BookPage.start = "0";
		BookPage.filterStr = BookPage.filterStr2 = BookPage.filterStrOuter = "";
		BookPage.sqlList = null;
		Search.start = "0";
		Search.filterStr = Search.filterStr2 = Search.filterStrOuter = "";
		Search.sqlList = null;
		Main1.altTitle = "مكتبة الحديث";
	}

	/** Starts the home screen, which chooses the library folder. */
	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Writes Book<n>.db into the library folder. */
	static File book(int n, String[] pages, boolean withHno) {
		return book(new File(AndroAsyncDownloadProgressActivity.path1 + AndroAsyncDownloadProgressActivity.hiddenDir + "Book" + n + ".db"), pages, withHno);
	}

	static File book(File file, String[] pages, boolean withHno) {
		file.getParentFile().mkdirs();
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE b (nass TEXT, page INTEGER, " + (withHno ? "hno INTEGER" : "x INTEGER") + ", id INTEGER, _id INTEGER PRIMARY KEY)");
		db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, lvl INTEGER, tit TEXT, id INTEGER)");
		for (int i = 0; i < pages.length; i++) {
			db.execSQL("INSERT INTO b VALUES (?, ?, ?, ?, ?)", new Object[] {pages[i], i + 1, 100 + i, i + 1, i + 1});
		}
		for (int i = 0; i < CHAPTERS.length && i < pages.length; i++) {
			db.execSQL("INSERT INTO t VALUES (?, ?, ?, ?)", new Object[] {i + 1, CHAPTERS[i][0], CHAPTERS[i][1], CHAPTERS[i][2]});
		}
		db.close();
		return file;
	}

	/** Home, books screen, then the open button of book n (made here): the book's index. */
	static Main1 openBook(int n, String[] pages, boolean withHno) {
		MainActivity home = home();
		book(n, pages, withHno);
		return open(books(home), n);
	}

	/** The books screen, from the home screen's button. */
	static AndroAsyncDownloadProgressActivity books(MainActivity home) {
		return click(home, withText(home.getWindow().getDecorView(), "الكتب"));
	}

	/** The open button of book n on the books screen: the book's index. */
	static Main1 open(AndroAsyncDownloadProgressActivity books, int n) {
		View row = (View) withText(books.getWindow().getDecorView(), "الكتاب " + n).getParent();
		return click(books, ((ViewGroup) row).getChildAt(0));
	}

	/** Taps row i of a screen's list and builds the screen it started. */
	static <T extends Activity> T tapRow(Activity from, int i) {
		ListView list = from.findViewById(android.R.id.list);
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		list.performItemClick(row, i, list.getItemIdAtPosition(i));
		return next(from);
	}

	/** Clicks a view and builds the screen that the click started. */
	static <T extends Activity> T click(Activity from, View view) {
		view.performClick();
		return next(from);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first view below root that shows the given text (reshaped or not). */
	static TextView withText(View root, String text) {
		if (root instanceof TextView) {
			String shown = ArabicReshape.unReshape(((TextView) root).getText().toString());
			if (shown.equals(text)) return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Long-presses a view and picks the context menu item with the given title. */
	static void longPress(View view, String item) {
		view.performLongClick();
		pick(item);
	}

	/** Picks the item with the given title from the context menu on screen. */
	static void pick(String item) {
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItem(i).toString())) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/** Presses a page screen's remove-diacritics button and waits until the pass closes the screen. */
	static void removeDiacritics(Activity screen) throws InterruptedException {
		withText(screen.getWindow().getDecorView(), "إزالة التشكيل").performClick();
		for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lays out a list so its rows exist. */
	static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
