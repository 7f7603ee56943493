package com.bratera.yemenlibrary;

import android.content.Context;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Gives Arabic letters their contextual presentation forms (isolated, initial, medial, final and
 * the lam-alef ligatures) for display. The text is not reordered; other characters stay as they
 * are. Text that is already shaped is unshaped first, so shaping it again changes nothing.
 */
public class ArabicUtilities {

	private static final ArabicShaping SHAPE =
			new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.LAMALEF_RESIZE);

	public static String reshape(String text, Context context) {
		try {
			return SHAPE.shape(ArabicReshape.unReshape(text));
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
