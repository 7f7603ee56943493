/*
 * Tests two stores. Appdb keeps saved text entries, each with positions and a book file name.
 * EventDataSQLHelper finds a book in the older folder, its path1, and copies it into the library
 * folder. It backs that copy up as ".bak" and opens it read-only. A "favorites" helper instead
 * opens Bookmarks.db.
 */
package com.bratera.yemenlibrary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 21 and 23: the Appdb bookmark store and the book file helper. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void reset() {
		Library.reset();
	}

	@Test
	public void appdbInsertsListsByBookUpdatesDeletesAndCounts() {
		MainActivity home = Library.home();
		Appdb store = new Appdb(home);
		store.insert("نص", "0", "7", "7", "Book2.db");
		store.insert("نص آخر", "0", "3", "3", "Book10.db");
		assertEquals(2, store.count());
		// The first row returned is the second insert, so getAll does not list rows in insertion
		// order; column 5 holds the book file name.
		Cursor all = store.getAll(home);
		all.moveToFirst();
		assertEquals("Book10.db", all.getString(5));
		long id = all.getLong(0);
		store.updateRow(id, "معدل", "1", "4", "4", "Book10.db");
		// requery reloads the cursor so it reflects the update.
		all.requery();
		all.moveToFirst();
		assertEquals("معدل", all.getString(1));
		store.deleteRow(id);
		assertEquals(1, store.count());
	}

	@Test
	public void bookInTheOldFolderIsCopiedIntoTheLibraryBackedUpAndOpened() {
		MainActivity home = Library.home();
		// The book is written only to the helper's older folder, not the library folder.
		File old = Library.book(new File(EventDataSQLHelper.path1 + "Book3.db"), Library.PAGES, true);
		Main1 index = Library.open(Library.books(home), 3);
		// The index lists two entries, matching the two level-1 chapters in CHAPTERS.
		assertEquals(2, ((ListView) index.findViewById(android.R.id.list)).getAdapter().getCount());
		File copy = new File(AndroAsyncDownloadProgressActivity.path1 + AndroAsyncDownloadProgressActivity.hiddenDir + "Book3.db");
		// Equal lengths show the book was copied into the library folder on opening.
		assertEquals(old.length(), copy.length());
		// The copied book has hadith numbers, so its number box and Go button show.
		assertEquals(android.view.View.VISIBLE, index.findViewById(R.id.button2).getVisibility());

		EventDataSQLHelper helper = new EventDataSQLHelper(home);
		try {
			// The backup is written beside the old file with ".bak" added, and has the same length
			// as the copy.
			helper.backupDataBase();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		assertEquals(copy.length(), new File(old.getPath() + ".bak").length());
		helper.openDataBase();
		// myDataBase is private, so it is read by reflection; it must be the library copy, opened
		// read-only.
		SQLiteDatabase opened = ReflectionHelpers.getField(helper, "myDataBase");
		assertTrue(opened.isReadOnly());
		assertEquals(copy.getPath(), new File(opened.getPath()).getPath());
		helper.close();

		// The bookmarks helper opens Bookmarks.db in the same folder, not the book.
		File favourites = new File(copy.getParent(), "Bookmarks.db");
		SQLiteDatabase.openOrCreateDatabase(favourites, null).close();
		EventDataSQLHelper bookmarks = new EventDataSQLHelper(home, "favorites");
		assertEquals(favourites.getPath(), new File(bookmarks.getReadableDatabase().getPath()).getPath());
		bookmarks.close();
	}
}
