/*
 * Tests of searching a book through two search screens, BookPage opened from the alternate home
 * and Search opened from a book's index, plus mass search across books. The search helper types a
 * term, presses search, lays the screen out and returns the adapter's row count. Each expected
 * count is traced from Library.PAGES or a test's own pages. Opening a result leaves the page id in
 * BookPage.start and the term in BookPage.filterStr2, which the page screen uses to underline
 * matches.
 */
package com.bratera.yemenlibrary;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 14 and 15: searching in a book, the search window, and mass search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void reset() {
		Library.reset();
	}

	/** Types a term into a screen's search box, presses search and returns the number of pages found. */
	static int search(Activity screen, String term) {
		((EditText) screen.findViewById(R.id.search_filter)).setText(term);
		// Search runs on the button press; the layout that follows creates list rows so later
		// getChildAt calls find them.
		screen.findViewById(R.id.Button1).performClick();
		Library.layout(screen);
		// The count comes from the adapter, so it includes rows that are off screen.
		return ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount();
	}

	private static String toast() {
		// Toasts show reshaped glyphs; unReshape turns them back into plain letters before
		// comparing.
		return ArabicReshape.unReshape(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWindowFindsPlainExactOrAndTermsAndOpensAResultHighlighted() {
		// The home sets the library folder; only after that can book 1 be written where the
		// screens look.
		Library.home();
		Library.book(1, Library.PAGES, true);
		MainTemplate template = Robolectric.buildActivity(MainTemplate.class).setup().get();
		shadowOf(template).clickMenuItem(R.id.menu_search);
		BookPage window = Library.next(template);
		assertEquals(View.VISIBLE, window.findViewById(R.id.searchLayout).getVisibility());

		// The term occurs in PAGES rows 2, 3 and 5 (zero-based), so 3 pages; the toast repeats
		// that count.
		assertEquals(3, search(window, "الصلاة"));
		assertEquals("وجد النص  في \n3\n صفحات", toast());
		// A term is highlighted as plain text, brackets included.
		assertEquals(1, search(window, "[باب"));

		((RadioButton) window.findViewById(R.id.radio1)).setChecked(true);
		// With radio1 checked, a prefix of the word finds nothing while the whole word still finds
		// the same 3 pages.
		assertEquals(0, search(window, "الصلا"));
		assertEquals(3, search(window, "الصلاة"));
		((RadioButton) window.findViewById(R.id.radio0)).setChecked(true);

		// The Or box reveals a second term field. "شعبة" matches row 1 and "طهور" matches rows 3
		// and 5, so the union gives 3 pages. The box is clicked again afterwards to turn Or off.
		window.findViewById(R.id.checkBoxOr).performClick();
		assertEquals(View.VISIBLE, window.findViewById(R.id.orLayout).getVisibility());
		((EditText) window.findViewById(R.id.EditText01)).setText("شعبة");
		assertEquals(3, search(window, "طهور"));
		window.findViewById(R.id.checkBoxOr).performClick();

		window.findViewById(R.id.checkBoxAnd).performClick();
		((EditText) window.findViewById(R.id.editText1)).setText("طهور");
		// With And, both terms must occur on the page: rows 3 and 5 qualify, so 2.
		assertEquals(2, search(window, "الصلاة"));
		assertEquals("وجد النص  في \n2\n صفحات", toast());

		ListView results = window.findViewById(android.R.id.list);
		// The first result is row 3, whose page id is 4 because ids are the row number plus one.
		BookPage opened = Library.click(window, results.getChildAt(0));
		assertEquals("4", BookPage.start);
		Library.layout(opened);
		// The opened page's first row carries underline spans, and the first span covers the
		// search term.
		Spanned text = (Spanned) ((TextView) ((ListView) opened.findViewById(android.R.id.list)).getChildAt(0)).getText();
		UnderlineSpan[] marks = text.getSpans(0, text.length(), UnderlineSpan.class);
		assertTrue(marks.length > 0);
		assertEquals("الصلاة", ArabicReshape.unReshape(text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString()));

		// Back closes the search window.
		shadowOf(template).clickMenuItem(R.id.menu_search);
		// A fresh window is opened only to check that Back is consumed and closes it.
		window = Library.next(template);
		assertTrue(window.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(window.isFinishing());
	}

	@Test
	public void searchWindowFromTheIndexMenuOpensAResult() {
		// openBook walks home, books screen and open button, so the index's search menu opens
		// Search, not BookPage.
		Main1 index = Library.openBook(1, Library.PAGES, true);
		shadowOf(index).clickMenuItem(R.id.menu_search);
		Search window = Library.next(index);
		assertEquals(2, search(window, "طهور"));
		assertEquals("وجد النص  في \n2\n صفحات", toast());
		// "طهور" occurs on rows 3 and 5, giving 2 results. Tapping the first title opens page id 4
		// and passes the term on for highlighting.
		Library.click(window, ((ListView) window.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.row_title));
		assertEquals("4", BookPage.start);
		assertEquals("طهور", BookPage.filterStr2);

		// A term is highlighted as plain text, brackets included; Back closes the window.
		assertEquals(1, search(window, "[باب"));
		assertTrue(window.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(window.isFinishing());
	}

	@Test
	public void searchWindowRemovesDiacriticsAndReleasesTheWakeLock() throws Exception {
		// Two short pages with diacritics. removeDiacritics polls up to 200 times at 50 ms each,
		// about 10 s, while the pass runs.
		Main1 index = Library.openBook(1, new String[] {"كَتَبَ", "قَرَأَ"}, true);
		shadowOf(index).clickMenuItem(R.id.menu_search);
		Search window = Library.next(index);
		Library.removeDiacritics(window);
		assertTrue(window.isFinishing());
		// The pass holds a wake lock, which must be released by the time the screen finishes.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void massSearchCountsPerBookAndOpensTheSearchWindow() {
		MainActivity home = Library.home();
		Library.book(1, Library.PAGES, true);
		// Book 2 has three pages, and the term "الصلاة" occurs on the first and third.
		Library.book(2, new String[] {"فضل الصلاة في الجماعة", "الصيام جنة", "الصلاة عماد الدين"}, true);
		MassSearch mass = Library.click(home, Library.withText(home.getWindow().getDecorView(), "بحث شامل"));
		ViewGroup books = mass.findViewById(R.id.bookSelect);
		// One selectable row is shown per book file in the library folder.
		assertEquals(2, books.getChildCount());

		mass.findViewById(R.id.Button1).performClick();
		// Searching with no book chosen only shows this toast.
		assertEquals("إختر أي عدد من الكتب ليتم البحث", toast());

		// The select-all box checks every book row, including the second one at index 1.
		mass.findViewById(R.id.checkBoxAll).performClick();
		assertTrue(((CheckBox) ((TableRow) books.getChildAt(1)).getChildAt(0)).isChecked());
		((EditText) mass.findViewById(R.id.search_filter)).setText("الصلاة");
		mass.findViewById(R.id.Button1).performClick();
		ViewGroup results = mass.findViewById(R.id.resultsTable);
		// A separator row for each search, then one row per book: its count button and title.
		assertEquals(4, results.getChildCount());
		// Row 3 is the second book's row; its button shows book 2's count of 2 pages.
		Button second = (Button) ((TableRow) results.getChildAt(3)).getChildAt(0);
		assertEquals("وجد\n2", ArabicReshape.unReshape(second.getText().toString()));
		// A later search adds its own rows; this button still searches for its own term.
		((EditText) mass.findViewById(R.id.search_filter)).setText("الصيام");
		mass.findViewById(R.id.Button1).performClick();

		// The older button still searches for its own term. It opens Search on Book2.db, which
		// finds 2 pages for "الصلاة" and not the 1 page for "الصيام".
		Search window = Library.click(mass, second);
		assertEquals("Book2.db", EventDataSQLHelper.DATABASE_NAME);
		Library.layout(window);
		assertEquals(2, ((ListView) window.findViewById(android.R.id.list)).getAdapter().getCount());
		// Result rows show text in their title view.
		assertFalse(((TextView) ((ListView) window.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.row_title)).getText().toString().isEmpty());
	}
}
