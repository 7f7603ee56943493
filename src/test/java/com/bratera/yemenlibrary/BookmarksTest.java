/*
 * Checks the bookmarks stored through EventDataSQLHelperB: a favourite added from a page, the
 * return-to-book row saved when leaving a page, and the favourites screen opened from home. rows()
 * reads the table directly from the file, so each test checks what was stored, not only what a
 * screen shows.
 */
package com.bratera.yemenlibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 11 and 16: adding a favourite, saving the place on leaving, and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	@Before
	public void reset() {
		Library.reset();
	}

	/** The bookmark rows, oldest first: nass, id, page, book. */
	private static String[][] rows(android.content.Context context) {
		EventDataSQLHelperB helper = new EventDataSQLHelperB(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// getReadableDatabase opens the file read-write without creating it, so the query needs an
		// existing bookmarks file.
		Cursor c = db.rawQuery("select nass, id, page, book from " + EventDataSQLHelperB.TABLE + " order by _id", null);
		String[][] rows = new String[c.getCount()][];
		while (c.moveToNext()) {
			// getPosition matches the array index, 0 for the first row.
			rows[c.getPosition()] = new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
		}
		c.close();
		// Closes the database that getReadableDatabase opened as well as the helper.
		helper.close();
		return rows;
	}

	private static BookPage openPages() {
		return Library.tapRow(Library.openBook(1, Library.PAGES, true), 1);
	}

	@Test
	public void addsTheLongPressedPageToFavourites() {
		BookPage page = openPages();
		ListView list = page.findViewById(android.R.id.list);
		list.getAdapter().getView(0, null, list);
		Library.longPress(list.getChildAt(1), "أضف الى المفضلة");
		EditText edit = page.findViewById(R.id.editBookmark);
		String offered = ArabicReshape.unReshape(edit.getText().toString());
		// The offer holds book, chapter, section and page 5 before the page text.
		assertTrue(offered, offered.startsWith("الكتاب 1\nكتاب الطهارة\nباب الوضوء\n صفحة -5\n"));
		edit.setText("فضل الوضوء");
		page.findViewById(R.id.saveBookmark).performClick();
		String[][] rows = rows(page);
		assertEquals(1, rows.length);
		// The typed name is stored in shaped form.
		assertEquals(ArabicUtilities.reshape("فضل الوضوء", page), rows[0][0]);
		assertEquals("5", rows[0][1]);
		// Row 1 is page 5, so both id and page are 5, and the book column holds the file name.
		assertEquals("5", rows[0][2]);
		assertEquals("Book1.db", rows[0][3]);
	}

	private static void back(BookPage page, int button) {
		// Back is consumed and brings up a dialog whose button decides whether the place is saved.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs the work the button posts, so the page has finished before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void savesThePlaceOncePerBookAndReturnsToIt() {
		BookPage page = openPages();
		back(page, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, rows(page).length);

		page = openPages();
		back(page, DialogInterface.BUTTON_POSITIVE);
		String[][] rows = rows(page);
		assertEquals(1, rows.length);
		// Accepting saves a return row naming the book title.
		assertEquals(ArabicUtilities.reshape("الرجوع إلى كتاب الكتاب 1", page), rows[0][0]);
		assertEquals("Book1.db", rows[0][3]);

		page = openPages();
		back(page, DialogInterface.BUTTON_POSITIVE);
		// A second save for the same book keeps a single row.
		assertEquals(1, rows(page).length);

		Main1 index = Library.openBook(1, Library.PAGES, true);
		Button returnButton = index.findViewById(R.id.button1);
		assertEquals(ArabicUtilities.reshape("الرجوع", index), returnButton.getText().toString());
		Library.click(index, returnButton);
		// The saved id less one; an id of 5 gives start "4".
		assertEquals("" + (Integer.parseInt(rows[0][1]) - 1), BookPage.start);
	}

	@Test
	public void listsFavouritesNewestFirstOpensOneAndDeletesTheLongPressedOne() {
		MainActivity home = Library.home();
		Library.book(2, Library.PAGES, true);
		EventDataSQLHelperB helper = new EventDataSQLHelperB(home);
		try {
			// The test fills the table directly, so the bookmarks file must be copied from assets
			// first.
			helper.createDataBase(home);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// Book2 at id 3 is inserted first, Book1 at id 5 second.
		db.execSQL("insert into " + EventDataSQLHelperB.TABLE + " (nass,Part,id,page,book,notes) values ('الأول','0',3,3,'Book2.db','notes')");
		db.execSQL("insert into " + EventDataSQLHelperB.TABLE + " (nass,Part,id,page,book,notes) values ('الثاني','0',5,5,'Book1.db','notes')");
		helper.close();

		Bookmarks favourites = Library.click(home, Library.withText(home.getWindow().getDecorView(), "المفضلة"));
		ListView list = favourites.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("الثاني", ArabicReshape.unReshape(((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString()));

		list.getAdapter().getView(0, null, list);
		// getView(0) left the cursor on row 0, yet tapping row 1 opens the older Book2 favourite,
		// with start being its id 3 less one.
		Library.tapRow(favourites, 1);
		assertEquals("Book2.db", EventDataSQLHelper.DATABASE_NAME);
		assertEquals("2", BookPage.start);
		assertEquals("الكتاب 2", BookPage.altTitle);

		list.getAdapter().getView(1, null, list);
		list.showContextMenuForChild(list.getChildAt(0));
		// getView(1) moved the cursor to row 1, yet the long-pressed row 0 is the one deleted.
		Library.pick("Delete");
		assertTrue(favourites.isFinishing());
		// Deleting finishes the screen and starts a fresh one that reloads the list.
		Bookmarks reloaded = Library.next(favourites);
		ListView left = reloaded.findViewById(android.R.id.list);
		assertEquals(1, left.getAdapter().getCount());
		assertEquals("الأول", ArabicReshape.unReshape(((TextView) left.getChildAt(0).findViewById(R.id.row_title)).getText().toString()));
		assertFalse(reloaded.isFinishing());
	}
}
