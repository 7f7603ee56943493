/*
 * Shows the app's help screen. onCreate loads the about layout, gives its text view a bundled font
 * and fills it with the about string, with the installed version name put in front when the
 * package manager can supply it. The home and refresh menu items and the back key all close the
 * screen, and the share item only shows a bilingual notice as a toast.
 */
package com.bratera.yemenlibrary;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class About extends ActionBarActivity {
	private boolean mAlternateTitle = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// The title goes through ArabicUtilities.reshape before display, as does every Arabic
		// string this class shows.
		setTitle(ArabicUtilities.reshape("المساعدة", getBaseContext()));
		MyTextView about = (MyTextView) findViewById(R.id.about);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
		about.setTypeface(face);

		String about1 = getString(R.string.about);
		String app_ver;
		try {
			app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Because the version is prepended only inside the try, a failed lookup leaves about1
			// as the bare resource string.
			about1 = " رقم الإصدار " + app_ver + "\n" + about1;
		} catch (Exception e) {
			// When the lookup fails, the exception text is shown as a long toast and the screen
			// still opens, just without the version line.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

		about.setText(ArabicUtilities.reshape(about1, getBaseContext()));
		// Runs after setText so that e-mail addresses in the reshaped text become tappable links.
		Linkify.addLinks(about, Linkify.EMAIL_ADDRESSES);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		// Home and refresh both just close this screen; neither reloads anything.
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_refresh:
			finish();
			break;
		case R.id.menu_share:
			Toast.makeText(
					this,
					ArabicUtilities.reshape(
							"هذا البرنامج لا يزال قيد التطوير. إذا كان لديك أي طلبات لتحسينه يرجى مراسلة المبرمج اليمني على بريده الالكتروني \n developer@mail.example"
									+ "\nThis program is still in the development process. If you have any requests for improvement please email the programmer",
							getBaseContext()), Toast.LENGTH_SHORT).show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of Back is consumed here; other keys and actions go to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void shutdownApp() {
		// Finishes this screen and then sends the user to the launcher's home screen.
		Intent e = new Intent(Intent.ACTION_MAIN);
		e.addCategory(Intent.CATEGORY_HOME);
		e.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(e);
	}
}
