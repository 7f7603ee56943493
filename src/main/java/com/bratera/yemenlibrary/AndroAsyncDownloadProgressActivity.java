/*
 * Lists the titles of R.array.books and lets the user download each book over HTTP and open it.
 * onCreate builds one row per title, and its download button runs a DownloadFileAsync. That task
 * shows the progress dialog, streams the file to disk on a background thread and then refreshes
 * the row's open button. The 1-based book number ties together the row, the URL, the file
 * Book<N>.db and openButtons[N-1].
 */
package com.bratera.yemenlibrary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Books screen: one row per title of R.array.books, with a download button and, once
 * Book<N>.db is in the library folder (path1 + hiddenDir), a button that opens it in Main1.
 * MainActivity sets the library folder; the other screens build their paths from these statics.
 */
public class AndroAsyncDownloadProgressActivity extends ActionBarActivity {

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	/**
	 * bookFile reads this on every call, so a root changed elsewhere applies to the next check or
	 * download.
	 */
	public static String path1 = Environment.getExternalStorageDirectory().toString();
	public static String hiddenDir = "/.hadithLibrary/";
	public static String secondary_Storage = "";
	public static boolean external = true;

	private ProgressDialog mProgressDialog;
	String[] bookTitles;
	Button[] openButtons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookTitles = getResources().getStringArray(R.array.books);
		openButtons = new Button[bookTitles.length];
		ScrollView scrollView = new ScrollView(this);
		MyTableLayout table = new MyTableLayout(this);
		scrollView.addView(table);
		setContentView(scrollView);

		// Counting from 1 gives the book number: for the third title bookNum is 3, the URL ends in
		// Book3.db and its button is openButtons[2].
		for (int i = 1; i <= bookTitles.length; i++) {
			// The listeners outlive the loop, so each needs its own final copy of the number.
			final int bookNum = i;
			TableRow row = new TableRow(this);
			MyTextView title = new MyTextView(this);
			title.setText(ArabicUtilities.reshape(bookTitles[i - 1], getBaseContext()));
			Button download = new Button(this);
			download.setText(ArabicUtilities.reshape(getString(R.string.download_button), getBaseContext()));
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new DownloadFileAsync(bookNum).execute(getString(R.string.downloadURL) + "Book" + bookNum + ".db");
				}
			});
			openButtons[i - 1] = new Button(this);
			openButtons[i - 1].setText(ArabicUtilities.reshape("فتح", getBaseContext()));
			openButtons[i - 1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The intent carries no extras, so the chosen book reaches Main1 only through
					// these statics, and they must be set before startActivity.
					EventDataSQLHelper.DATABASE_NAME = "Book" + bookNum + ".db";
					Main1.altTitle = bookTitles[bookNum - 1];
					startActivity(new Intent(AndroAsyncDownloadProgressActivity.this, Main1.class));
				}
			});
			// GONE takes no space, so the row shows no open button until the book file exists.
			showOpenButton(bookNum);
			row.addView(openButtons[i - 1]);
			row.addView(download);
			row.addView(title);
			table.addView(row);
		}
	}

	private File bookFile(int bookNum) {
		return new File(path1 + hiddenDir + "Book" + bookNum + ".db");
	}

	/**
	 * Checks the disk each time, so it reflects a download that finished after the screen was
	 * built.
	 */
	private void showOpenButton(int bookNum) {
		openButtons[bookNum - 1].setVisibility(bookFile(bookNum).exists() ? View.VISIBLE : View.GONE);
	}

	/**
	 * The folder of a secondary card under the external storage root, or "" when there is none.
	 */
	public static String hasSecondary_Storage() {
		File secondary = new File(Environment.getExternalStorageDirectory(), "external_sd");
		return secondary.isDirectory() ? "external_sd/" : "";
	}

	/**
	 * The external library root that MainActivity chose (path1), ending in "/".
	 */
	public static String getExternalStorage(Context context) {
		return path1.endsWith("/") ? path1 : path1 + "/";
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called only for the first showDialog of an id; later calls reuse this dialog.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(ArabicUtilities.reshape("جاري تحميل الكتاب", getBaseContext()));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			return mProgressDialog;
		default:
			return null;
		}
	}

	/**
	 * Fetches one book into a ".part" file beside it and renames it to Book<N>.db only when the
	 * whole file arrived, so a failed download leaves nothing that passes for the book.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		final int bookNum;

		DownloadFileAsync(int bookNum) {
			this.bookNum = bookNum;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... urls) {
			File file = bookFile(bookNum);
			File part = new File(file.getPath() + ".part");
			try {
				// The result is ignored; if the folder can't be made, opening the part file throws
				// and the catch reports it.
				file.getParentFile().mkdirs();
				HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				// Any status but 200, such as 404, ends the download as an error before anything
				// is written.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				int lengthOfFile = connection.getContentLength();
				try (InputStream input = connection.getInputStream();
						OutputStream output = new FileOutputStream(part)) {
					byte[] data = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						if (lengthOfFile > 0) {
							// The long product avoids int overflow on large files: 512000 of
							// 1024000 bytes gives 50. Without a length (-1) no progress is sent.
							publishProgress("" + (int) ((total * 100) / lengthOfFile));
						}
						output.write(data, 0, count);
					}
				}
				// The streams are closed by now, so only a complete file takes the book's name.
				if (!part.renameTo(file)) {
					throw new IOException("Cannot write " + file);
				}
				return null;
			} catch (Exception e) {
				// Removes partial data after any failure, including a failed rename; null is
				// returned only on success.
				part.delete();
				return e.toString();
			}
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String error) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			if (error != null) {
				Toast.makeText(AndroAsyncDownloadProgressActivity.this,
						ArabicUtilities.reshape("تعذر تحميل الكتاب ", getBaseContext()) + error,
						Toast.LENGTH_LONG).show();
			}
			// After a failure the book file is untouched, so the button keeps its earlier state.
			showOpenButton(bookNum);
		}
	}
}
