package com.bratera.yemenlibrary;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: font size, colour and face, background, alignment, storage folder and
 * internal memory (res/xml/prefrences.xml). The My* views read these when they are made.
 */
public class Preferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefrences);
	}
}
