/*
 * Exercises BookPage, the screen of a book's pages, which the tests open from the index through
 * Library helpers. The tests unshape the list rows, the status bar and the edit-bookmark box to
 * read them in plain letters. They check the intents a page starts. Several steps draw a row with
 * getView first, because the adapter's cursor follows the last drawn row. The diacritics test
 * checks the result directly in the book's SQLite file.
 */
package com.bratera.yemenlibrary;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 10, 12 and 13: reading pages, share and copy, removing diacritics, reporting an error. */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest {

	@Before
	public void reset() {
		Library.reset();
	}

	/** Opens the book's second chapter (pages 4 to 6) from its index. */
	private BookPage openPages(int book, String[] pages) {
		// Row 1 of the index is the second chapter; tapping it returns the page screen.
		return Library.tapRow(Library.openBook(book, pages, true), 1);
	}

	private static String shown(ListView list, int i) {
		return ArabicReshape.unReshape(((TextView) list.getChildAt(i)).getText().toString());
	}

	@Test
	public void readsFormattedPagesLoadsEarlierOnesAndShowsTheHeading() {
		BookPage page = openPages(1, Library.PAGES);
		ListView list = page.findViewById(android.R.id.list);
		// Pages 4 to 6, one row each.
		assertEquals(3, list.getAdapter().getCount());
		String text = shown(list, 0);
		assertTrue(text, text.startsWith("كتاب الطهارة \n[ باب] \nلا تقبل"));
		assertTrue(text, text.endsWith("\n__________رواه مسلم"));
		Spanned spanned = (Spanned) ((TextView) list.getChildAt(0)).getText();
		// Exactly one coloured span is applied to the page text.
		assertEquals(1, spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class).length);

		// The status bar (menu font) shows the heading of the page; moving a finger keeps it filled.
		shadowOf(page).clickMenuItem(R.id.menu_font);
		View status = page.findViewById(R.id.statusLayout);
		assertEquals(View.VISIBLE, status.getVisibility());
		// Only a MOVE fills the status bar; the UP that follows hides it again.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		String heading = ArabicReshape.unReshape(((TextView) page.findViewById(R.id.StatusBar)).getText().toString());
		assertTrue(heading, heading.contains("كتاب الطهارة") && heading.contains("صفحة -"));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.GONE, status.getVisibility());

		// Pulling down twice at the top loads earlier pages.
		flingAt(list, 0);
		flingAt(list, 0);
		// The first fling arms, the second loads pages 1 to 3: 3 rows become 6.
		assertEquals(6, list.getAdapter().getCount());
	}

	/** Lets the list's current cursor sit on row i, as drawing that row does, then flings. */
	private static void flingAt(ListView list, int i) {
		list.getAdapter().getView(i, null, list);
		// ListView has no getter for its scroll listener, so the test reads the private
		// AbsListView field by reflection.
		AbsListView.OnScrollListener pull = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Calls the listener directly, so no real scroll happens and the cursor stays on row i.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}

	@Test
	public void afterALoadTwoPullsAtTheTopOfTheNewListLoadAgain() {
		String[] pages = new String[30];
		for (int i = 0; i < pages.length; i++) pages[i] = "صفحة " + (i + 1);
		Main1 index = Library.openBook(1, pages, true);
		((EditText) index.findViewById(R.id.editText1)).setText("124");
		BookPage page = Library.click(index, index.findViewById(R.id.button2));
		ListView list = page.findViewById(android.R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		flingAt(list, 0);
		flingAt(list, 0);
		// One load adds 20 rows here: 6 become 26.
		assertEquals(26, list.getAdapter().getCount());

		// A fling lower down disarms; one pull at the top then only arms, the next loads.
		flingAt(list, 3);
		flingAt(list, 0);
		// Still 26: the fling at row 3 cleared the armed state, so this pull only re-arms.
		assertEquals(26, list.getAdapter().getCount());
		flingAt(list, 0);
		// The next pull loads, adding 3 rows.
		assertEquals(29, list.getAdapter().getCount());
	}

	@Test
	public void aPageBeforeTheFirstTopLevelChapterShowsAndBookmarksItsSection() {
		MainActivity home = Library.home();
		File file = Library.book(1, Library.PAGES, true);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Moving the first entry to level 2 leaves pages before the first top-level chapter; the
		// edit is made on disk before the book is opened.
		db.execSQL("update t set lvl = 2 where _id = 1");
		db.close();
		Main1 index = Library.open(Library.books(home), 1);
		((EditText) index.findViewById(R.id.editText1)).setText("100");
		BookPage page = Library.click(index, index.findViewById(R.id.button2));
		ListView list = page.findViewById(android.R.id.list);
		shadowOf(page).clickMenuItem(R.id.menu_font);
		// Draws row 0 so the cursor sits on the first page.
		list.getAdapter().getView(0, null, list);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		// The heading has no section line, and the page part reads -1.
		assertEquals("\nكتاب الإيمان\n صفحة -1", ArabicReshape.unReshape(((TextView) page.findViewById(R.id.StatusBar)).getText().toString()));
		Library.longPress(list.getChildAt(0), "أضف الى المفضلة");
		String offered = ArabicReshape.unReshape(((TextView) page.findViewById(R.id.editBookmark)).getText().toString());
		// The favourite offer starts with the book number and the same heading.
		assertTrue(offered, offered.startsWith("الكتاب 1\nكتاب الإيمان\n صفحة -1\nمقدمة"));

		// The same in the search window.
		shadowOf(index).clickMenuItem(R.id.menu_search);
		Search window = Library.next(index);
		assertEquals(1, SearchTest.search(window, "مقدمة"));
		list = window.findViewById(android.R.id.list);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		assertEquals("\nكتاب الإيمان\n صفحة -1", ArabicReshape.unReshape(((TextView) window.findViewById(R.id.StatusBar)).getText().toString()));
		// In the search window a favourite button replaces the long press.
		Library.withText(window.getWindow().getDecorView(), "مفضلة").performClick();
		offered = ArabicReshape.unReshape(((TextView) window.findViewById(R.id.editBookmark)).getText().toString());
		assertTrue(offered, offered.startsWith("الكتاب 1\nكتاب الإيمان\n صفحة -1\nمقدمة"));
	}

	@Test
	public void sharesAndCopiesTheLongPressedPage() {
		BookPage page = openPages(1, Library.PAGES);
		ListView list = page.findViewById(android.R.id.list);
		list.getAdapter().getView(0, null, list);

		// Row 1 holds page 5, PAGES[4]; the chooser wraps the send intent that carries it as text.
		Library.longPress(list.getChildAt(1), "إرسل");
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Library.PAGES[4], ArabicReshape.unReshape(send.getStringExtra(Intent.EXTRA_TEXT)));

		// Puts the cursor back on row 0 before the next long press, as before the first.
		list.getAdapter().getView(0, null, list);
		Library.longPress(list.getChildAt(2), "تحرير");
		assertEquals(View.VISIBLE, page.findViewById(R.id.editBookmarkLayout).getVisibility());
		TextView edit = page.findViewById(R.id.editBookmark);
		// Row 2 is page 6, PAGES[5], loaded into the edit box.
		assertEquals(Library.PAGES[5], ArabicReshape.unReshape(edit.getText().toString()));
		page.findViewById(R.id.saveBookmark).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.editBookmarkLayout).getVisibility());
	}

	@Test
	public void reportsAnErrorInTheLastBookToTheDeveloper() {
		BookPage page = openPages(18, Library.PAGES);
		Library.withText(page.getWindow().getDecorView(), "خطأ").performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"developer@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("الكتاب 18", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("رواه مسلم"));
	}

	@Test
	public void removesDiacriticsFromEveryPage() throws Exception {
		// One diacritised word per page, so every page of the file is checked.
		String[] pages = {"كَتَبَ", "قَرَأَ", "عَلِمَ", "فَهِمَ", "ذَهَبَ"};
		BookPage page = openPages(1, pages);
		Library.removeDiacritics(page);
		// The job finishes the page, and the latest wake lock is released.
		assertTrue(page.isFinishing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		File book = new File(AndroAsyncDownloadProgressActivity.path1 + AndroAsyncDownloadProgressActivity.hiddenDir + "Book1.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(book.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The stored text itself is rewritten; the test reads it back in id order.
		Cursor c = db.rawQuery("select nass from b order by id", null);
		String[] plain = {"كتب", "قرأ", "علم", "فهم", "ذهب"};
		for (String word : plain) {
			c.moveToNext();
			assertEquals(word, c.getString(0));
		}
		c.close();
		db.close();
	}
}
