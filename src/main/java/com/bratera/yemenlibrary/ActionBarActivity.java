package com.bratera.yemenlibrary;

import android.app.Activity;

/**
 * Base class of the app's screens. The application theme (AppTheme) gives every screen the
 * platform's own action bar, so nothing beyond Activity is needed here.
 */
public class ActionBarActivity extends Activity {
}
