/*
 * Tests that values picked on the Preferences screen restyle the app's text, table and edit views.
 * The test first reads the About text's default size, colour and alignment. It then sets
 * ListPreference values directly, which stores them in shared preferences, and opens About again
 * to see the new style. A final check loads every font-face entry into a new MyEditText.
 */
package com.bratera.yemenlibrary;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 18: the settings screen, and the My* views restyled from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void reset() {
		Library.reset();
	}

	private static About about(MainActivity home) {
		return Library.click(home, Library.withText(home.getWindow().getDecorView(), "عن البرنامج"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void changedSettingsRestyleTheViews() {
		MainActivity home = Library.home();
		TextView text = about(home).findViewById(R.id.about);
		// Defaults: 22 px text, opaque black, and horizontal centring; the mask drops the vertical
		// gravity bits.
		assertEquals(22f, text.getTextSize(), 0.01f);
		assertEquals(0xFF000000, text.getCurrentTextColor());
		assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		Preferences settings = Library.click(home, Library.withText(home.getWindow().getDecorView(), "الإعدادات"));
		// Key and entry-value pairs; each value must be one of the list's own entry values.
		String[][] choices = {{"fontSize", "30"}, {"fontColor", "3"}, {"fontFace", "4"}, {"backColor", "6"}, {"alignment", "LEFT"}};
		for (String[] choice : choices) {
			ListPreference preference = (ListPreference) settings.findPreference(choice[0]);
			preference.setValue(choice[1]);
		}
		assertNotNull(settings.findPreference("storage"));
		assertNotNull(settings.findPreference("InternalMemory"));

		// A newly opened About shows the changes. Size 30 gives 30 px, colour value 3 gives opaque
		// blue, and background value 6 gives a bitmap.
		text = about(home).findViewById(R.id.about);
		assertEquals(30f, text.getTextSize(), 0.01f);
		assertEquals(0xFF0000FF, text.getCurrentTextColor());
		assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertTrue(text.getBackground() instanceof BitmapDrawable);

		((ListPreference) settings.findPreference("backColor")).setValue("4");
		MyTableLayout table = Library.<MassSearch>click(home, Library.withText(home.getWindow().getDecorView(), "بحث شامل")).findViewById(R.id.bookSelect);
		assertEquals(0xFFFFFFCC, ((ColorDrawable) table.getBackground()).getColor());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void everyFontFaceLoads() {
		MainActivity home = Library.home();
		Preferences settings = Library.click(home, Library.withText(home.getWindow().getDecorView(), "الإعدادات"));
		ListPreference face = (ListPreference) settings.findPreference("fontFace");
		// The value doubles as the assertion message, so a face that fails to load is named.
		for (CharSequence value : face.getEntryValues()) {
			face.setValue(value.toString());
			assertNotNull(value.toString(), new MyEditText(home).getTypeface());
		}
	}
}
