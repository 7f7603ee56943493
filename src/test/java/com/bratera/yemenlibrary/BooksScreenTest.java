/*
 * Tests the books screen against a small HTTP server on localhost: a served book is saved and
 * opens in the index. With no server, the download leaves neither the book nor its part file.
 * download() clicks a row's button and pumps the main looper until the progress dialog closes,
 * since the task's final callback runs on that looper.
 */
package com.bratera.yemenlibrary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the books screen downloads a book from the book server and opens it. */
@RunWith(RobolectricTestRunner.class)
public class BooksScreenTest {

	MainActivity home;
	AndroAsyncDownloadProgressActivity books;

	@Before
	public void openBooks() {
		Library.reset();
		home = Library.home();
		books = Library.books(home);
	}

	/** Clicks the download button of book n and waits until its task has ended. */
	private File download(int n) throws Exception {
		// Content child 0 is the ScrollView; its child 0 is the table of rows.
		ViewGroup table = (ViewGroup) ((ViewGroup) books.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		table = (ViewGroup) table.getChildAt(0);
		((ViewGroup) table.getChildAt(n - 1)).getChildAt(1).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// Waits up to 200 × 50 ms, ten seconds, idling the looper so progress updates and the
		// final callback run.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return new File(AndroAsyncDownloadProgressActivity.path1 + AndroAsyncDownloadProgressActivity.hiddenDir + "Book" + n + ".db");
	}

	@Test
	public void downloadsABookAndOpensItsIndex() throws Exception {
		File made = Library.book(new File(books.getCacheDir(), "served/Book2.db"), Library.PAGES, true);
		byte[] body = Files.readAllBytes(made.toPath());
		// Fixed port 8000; any path other than /Book2.db gets 404 with no body (-1).
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/Book2.db");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) out.write(body);
			}
		});
		server.start();
		try {
			File book = download(2);
			assertTrue(book.exists());
			// Matching the served length shows the whole body was written before the rename.
			assertEquals(body.length, book.length());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			server.stop(0);
		}

		Main1 index = Library.open(books, 2);
		assertEquals("Book2.db", EventDataSQLHelper.DATABASE_NAME);
		assertEquals("الكتاب 2", Main1.altTitle);
		// The opened book's index shows its two top-level rows.
		assertEquals(2, ((ListView) index.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void unreachableServerGivesAnErrorAndNoBook() throws Exception {
		File book = download(3);
		assertTrue(ArabicReshape.unReshape(ShadowToast.getTextOfLatestToast()).startsWith("تعذر تحميل الكتاب"));
		// With nothing listening the connection fails, so neither the book nor its part file is
		// left.
		assertFalse(book.exists());
		assertFalse(new File(book.getPath() + ".part").exists());
	}
}
