package com.bratera.yemenlibrary;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic presentation forms (as shown on screen) back into plain letters, so a term typed or
 * copied from the screen matches the plain text stored in the books.
 */
public class ArabicReshape {

	private static final ArabicShaping UNSHAPE =
			new ArabicShaping(ArabicShaping.LETTERS_UNSHAPE | ArabicShaping.LAMALEF_RESIZE);

	public static String unReshape(String text) {
		try {
			return UNSHAPE.shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
