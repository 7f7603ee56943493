/*
 * Drives book 1's index screen (Main1) through Library helpers: drilling into chapters, jumping to
 * a hadith number and using the return button. BookPage.start shows which page would open. Book 2,
 * opened with the last argument false, checks the screen without hadith numbers.
 */
package com.bratera.yemenlibrary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 6: the book index, go to hadith number, and the return button. */
@RunWith(RobolectricTestRunner.class)
public class BookIndexTest {

	@Before
	public void reset() {
		Library.reset();
	}

	private static String rowTitle(ListView list, int i) {
		// Reads the on-screen child, not the adapter, and unshapes it so it compares with plain
		// literals.
		return ArabicReshape.unReshape(((MyTextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString());
	}

	@Test
	public void levelsDrillDownAndOpenPages() {
		Main1 index = Library.openBook(1, Library.PAGES, true);
		ListView list = index.findViewById(android.R.id.list);
		// Two top-level chapters; row 1 is the second.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("كتاب الطهارة", rowTitle(list, 1));

		// Tapping a chapter opens its own page, not the last drawn row's.
		Library.tapRow(index, 1);
		assertEquals("4", BookPage.start);

		// The options button of the first chapter lists its two sections.
		list.getChildAt(0).findViewById(R.id.row_options_button).performClick();
		Library.layout(index);
		assertEquals(2, list.getAdapter().getCount());
		// The list now holds the first chapter's sections instead of the top level.
		assertEquals("باب أركان الإسلام", rowTitle(list, 1));

		// A section without sub-levels opens its page.
		Library.click(index, (ImageView) list.getChildAt(1).findViewById(R.id.row_options_button));
		assertEquals("3", BookPage.start);

		// Back reloads the top level instead of closing.
		assertTrue(index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void goToHadithNumber() {
		Main1 index = Library.openBook(1, Library.PAGES, true);
		EditText number = index.findViewById(R.id.editText1);
		assertEquals(View.VISIBLE, number.getVisibility());
		number.performClick();
		// Tapping the number box clears it.
		assertEquals("", number.getText().toString());

		number.setText("103");
		Library.click(index, index.findViewById(R.id.button2));
		// Hadith 103 opens at page 4, the same start as the second chapter.
		assertEquals("4", BookPage.start);

		number.setText("999");
		index.findViewById(R.id.button2).performClick();
		// An unknown number starts nothing and only shows the not-found toast.
		assertNull(shadowOf(index).getNextStartedActivity());
		assertTrue(ArabicReshape.unReshape(ShadowToast.getTextOfLatestToast()).startsWith("عذرا لم أجد الحديث رقم"));
	}

	@Test
	public void bookWithoutHadithNumbersHidesTheNumberBox() {
		Main1 index = Library.openBook(2, Library.PAGES, false);
		assertEquals(View.GONE, index.findViewById(R.id.editText1).getVisibility());
		// Both the number box and its button are hidden.
		assertEquals(View.GONE, index.findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void returnButtonStartsAtTheBeginningWithoutASavedPlace() {
		Main1 index = Library.openBook(1, Library.PAGES, true);
		assertEquals(ArabicUtilities.reshape("بداية الكتاب", index), ((android.widget.Button) index.findViewById(R.id.button1)).getText().toString());
		Library.click(index, index.findViewById(R.id.button1));
		// With no saved place the button opens from start "0".
		assertEquals("0", BookPage.start);
	}
}
