/*
 * Checks that shaping and unshaping round-trip and that shaping twice changes nothing on mixed
 * text. It also checks that search finds a plain word from a term written in presentation forms.
 */
package com.bratera.yemenlibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: Arabic shaping for display, and unshaping so that searches match. */
@RunWith(RobolectricTestRunner.class)
public class ArabicShapingTest {

	@Before
	public void reset() {
		Library.reset();
	}

	@Test
	public void shapedWordsComeBackEqual() {
		String shaped = ArabicUtilities.reshape("كتاب السلام", RuntimeEnvironment.getApplication());
		// Initial, medial, final and isolated forms, and lam-alef joined into one ligature.
		assertEquals("\uFEDB\uFE98\uFE8E\uFE8F \uFE8D\uFEDF\uFEB4\uFEFC\uFEE1", shaped);
		// Unshaping restores the exact input, ligature included.
		assertEquals("كتاب السلام", ArabicReshape.unReshape(shaped));
	}

	@Test
	public void shapingShapedTextChangesNothing() {
		String once = ArabicUtilities.reshape("الرجوع إلى كتاب 12 abc", RuntimeEnvironment.getApplication());
		// reshape unshapes its input first, so a second pass over text with digits and Latin
		// letters gives the same string.
		assertEquals(once, ArabicUtilities.reshape(once, RuntimeEnvironment.getApplication()));
	}

	@Test
	public void termInPresentationFormsFindsThePlainWord() {
		Main1 index = Library.openBook(1, Library.PAGES, true);
		shadowOf(index).clickMenuItem(R.id.menu_search);
		Search window = Library.next(index);
		// The term is shaped on purpose; two hits mean it matched the plain text stored in book 1.
		assertEquals(2, SearchTest.search(window, ArabicUtilities.reshape("طهور", index)));
	}
}
