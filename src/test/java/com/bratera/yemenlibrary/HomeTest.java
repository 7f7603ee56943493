/*
 * Robolectric tests of the home screen, the About screen, the external-library link and the
 * alternate home. Each test starts from Library.reset, builds a fresh MainActivity through
 * Library, and finds controls by their displayed text. Library.next then turns the intent a click
 * started into a built activity, so each assertion checks which screen a control leads to. The
 * storage test relies on the home choosing AndroAsyncDownloadProgressActivity.path1 and hiddenDir
 * while it starts. Because of that, the home is built again after each preference or storage-state
 * change.
 */
package com.bratera.yemenlibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 17, 19 and 20: the home screen, About, the Shamela link and the alternate home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Statics on the screen classes outlive a single test, so each test begins from the values a
	 * new start would set.
	 */
	@Before
	public void reset() {
		Library.reset();
	}

	@Test
	public void eachButtonAndMenuItemOpensItsScreen() {
		MainActivity home = Library.home();
		assertEquals(ArabicUtilities.reshape("مكتبة الحديث", home), home.getTitle().toString());
		View root = home.getWindow().getDecorView();
		// Labels and screens pair by index; help and about both lead to About, so a mismatch names
		// the failing label through the assertion message.
		String[] buttons = {"الكتب", "بحث شامل", "المفضلة", "المساعدة", "عن البرنامج", "الإعدادات"};
		Class<?>[] screens = {AndroAsyncDownloadProgressActivity.class, MassSearch.class, Bookmarks.class,
				About.class, About.class, Preferences.class};
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(buttons[i], screens[i], Library.click(home, Library.withText(root, buttons[i])).getClass());
		}
		// Menu clicks go through the activity's option handling, and Library.next builds whatever
		// screen that click started.
		int[] items = {R.id.menu_search, R.id.menu_font, R.id.menu_share};
		Class<?>[] menuScreens = {MassSearch.class, Preferences.class, About.class};
		for (int i = 0; i < items.length; i++) {
			shadowOf(home).clickMenuItem(items[i]);
			assertEquals(menuScreens[i], Library.next(home).getClass());
		}
		// The refresh item starts no screen; it finishes the home instead.
		shadowOf(home).clickMenuItem(R.id.menu_refresh);
		assertTrue(home.isFinishing());
	}

	@Test
	public void libraryFolderInExternalModeTheStorageSettingAndInternalMode() {
		MainActivity home = Library.home();
		// With storage mounted, as reset leaves it, the library folder is the app's external
		// Documents folder.
		assertEquals(home.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), AndroAsyncDownloadProgressActivity.path1);

		// commit writes synchronously, so the home built next reads the new storage path.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("storage", "/sdcard2/").commit();
		Library.home();
		assertEquals("/sdcard2/", AndroAsyncDownloadProgressActivity.path1);

		// With storage removed the home falls back to internal memory. Books then live under path1
		// plus hiddenDir, which is ".../databases/hadithLibrary/", and the InternalMemory
		// preference is recorded as true.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		home = Library.home();
		assertEquals("/data/data/com.bratera.yemenlibrary/databases/", AndroAsyncDownloadProgressActivity.path1);
		assertEquals("hadithLibrary/", AndroAsyncDownloadProgressActivity.hiddenDir);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("InternalMemory", false));
	}

	@Test
	public void aboutShowsTheVersionAndLinksTheAddress() {
		About about = Library.click(Library.home(), Library.withText(Library.home().getWindow().getDecorView(), "عن البرنامج"));
		TextView text = about.findViewById(R.id.about);
		// unReshape maps the displayed Arabic glyph forms back to plain letters, so the text can
		// be compared with an ordinary string.
		assertTrue(ArabicReshape.unReshape(text.getText().toString()).startsWith(" رقم الإصدار 1.0\n"));
		// Scanning spans over the whole text proves the About text holds exactly one link, and
		// that it is a mail link.
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("mailto:developer@mail.example", links[0].getURL());
	}

	@Test
	public void shamelaLinkUsesTheMarketWhenThereIsOneElseTheWeb() {
		MainActivity home = Library.home();
		View button = Library.withText(home.getWindow().getDecorView(), "المكتبة الشاملة");
		button.performClick();
		// No installed app resolves a market intent yet, so the button falls back to an https VIEW
		// intent for a web page.
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https", web.getData().getScheme());

		// Registers a fake activity for a market details intent, so the package manager reports a
		// market app. The second click then searches the market by package name.
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new android.content.pm.ActivityInfo();
		market.activityInfo.packageName = "market.app";
		market.activityInfo.name = "Market";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy")), market);
		button.performClick();
		assertEquals("market://search?q=pname:com.bratera.shamelareader", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void alternateHomeOpensItsMenuScreensAndCloses() {
		// The home is built first so the library folder statics it sets are in place before the
		// template starts.
		Library.home();
		MainTemplate template = Robolectric.buildActivity(MainTemplate.class).setup().get();
		assertEquals(ArabicUtilities.reshape("مكتبة الحديث", template), template.getTitle().toString());
		// The template hides button1 but still offers the share and refresh menu items.
		assertEquals(View.GONE, template.findViewById(R.id.button1).getVisibility());
		shadowOf(template).clickMenuItem(R.id.menu_share);
		assertEquals(About.class, Library.next(template).getClass());
		shadowOf(template).clickMenuItem(R.id.menu_refresh);
		assertTrue(template.isFinishing());
	}

	@Test
	public void withoutWifiOnADeviceWithoutAMobileRadioTheHomeScreensAreOffline() {
		MainActivity home = Library.home();
		MainTemplate template = Robolectric.buildActivity(MainTemplate.class).setup().get();
		// A disconnected WiFi entry and a null mobile entry model a device that has no mobile
		// radio; both home screens must then report offline.
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(home.isOnline());
		assertFalse(template.isOnline());
	}

	@Test
	public void everyResourceHasTheIdThatRGivesIt() throws Exception {
		Activity home = Library.home();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// styleable int fields are attribute indexes, not resource ids, so they are
				// skipped along with non-int fields.
				if (field.getType() != int.class || type == R.styleable.class) continue;
				String name;
				try {
					name = home.getResources().getResourceName(field.getInt(null));
				} catch (android.content.res.Resources.NotFoundException notDefined) {
					// Ids the resources don't define are skipped rather than failed.
					continue;
				}
				assertEquals("com.bratera.yemenlibrary:" + type.getSimpleName() + "/" + field.getName(), name);
				checked++;
			}
		}
		// The lower bound proves the walk really checked many resources instead of passing because
		// everything was skipped.
		assertTrue(checked > 70);
	}
}
