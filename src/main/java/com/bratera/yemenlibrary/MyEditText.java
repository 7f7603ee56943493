/*
 * Styles an edit text from the default shared preferences when it is constructed, overriding
 * whatever the layout XML set. init reads alignment, fontSize, fontColor, fontFace and backColor,
 * sets fixed padding, and finally replaces the initial text with the ArabicUtilities.reshape
 * result. Every read is guarded by a null check on preferences, and each guard's literal matches
 * the getString fallback. So without preferences the view still gets center alignment, size 22,
 * black text and its own background, but no custom typeface, since loading the font also requires
 * preferences.
 */
package com.bratera.yemenlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class MyEditText extends EditText {
    /**
     * Last typeface loaded by init; null when fontFace is 1 or there are no preferences.
     */
    Typeface face;
    SharedPreferences preferences;

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs after super so the preference values replace attributes from the layout XML.
        init(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyEditText(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // Fallback drawable, used only when backColor is above 9.
        Drawable background = getResources().getDrawable(R.drawable.bgbrown);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String alignment = "CENTER";
        if (this.preferences != null) {
            alignment = this.preferences.getString("alignment", "CENTER");
        }
        int textAlign;
        // Case-sensitive match; anything but exactly "LEFT" or "RIGHT" centers the text.
        if (alignment.equals("LEFT")) {
            textAlign = Gravity.LEFT;
        } else if (alignment.equals("RIGHT")) {
            textAlign = Gravity.RIGHT;
        } else {
            textAlign = Gravity.CENTER;
        }
        setGravity(textAlign);
        // The values are in pixels, 5 left and right and 2 top and bottom, and they replace any
        // padding from XML.
        setPadding(5, 2, 5, 2);
        String fontSize = "22";
        if (this.preferences != null) {
            fontSize = this.preferences.getString("fontSize", "22");
        }
        // Scaled pixels, so "22" gives 22sp; a non-numeric stored string throws
        // NumberFormatException here.
        setTextSize(Float.parseFloat(fontSize));
        int myFontColor = Color.WHITE;
        String fontColor = "1";
        if (this.preferences != null) {
            fontColor = this.preferences.getString("fontColor", "1");
        }
        // The default here is 1, so the text is set to black unless the user chose otherwise.
        // The value 2 keeps the theme color, and unknown numbers apply white.
        int fontColorVal = Integer.parseInt(fontColor);
        switch (fontColorVal) {
            case 1:
                myFontColor = Color.BLACK;
                break;
            case 2:
                myFontColor = Color.WHITE;
                break;
            case 3:
                myFontColor = Color.BLUE;
                break;
            case 4:
                myFontColor = Color.YELLOW;
                break;
            case 5:
                myFontColor = Color.GREEN;
                break;
            default:
                break;
        }
        if (fontColorVal != 2) {
            setTextColor(myFontColor);
        }
        String fontFace = "3";
        if (this.preferences != null) {
            fontFace = this.preferences.getString("fontFace", "3");
        }
        int fontFaceVal = Integer.parseInt(fontFace);
        // A fontFace outside 1 to 5 falls back to this file.
        String myFontFace = "DejaVuSans.ttf";
        switch (fontFaceVal) {
            case 2:
                myFontFace = "DejaVuSans.ttf";
                break;
            case 3:
                myFontFace = "AlMohanad.ttf";
                break;
            case 4:
                myFontFace = "DTNASKH0.ttf";
                break;
            case 5:
                myFontFace = "DroidSansArabic.ttf";
                break;
            default:
                break;
        }
        // A new Typeface is read from assets/fonts on each init call. Example: "3", the default,
        // loads fonts/AlMohanad.ttf.
        if ((fontFaceVal != 1) & (this.preferences != null)) {
            this.face = Typeface.createFromAsset(context.getAssets(), "fonts/" + myFontFace);
            setTypeface(this.face);
        }
        int myBackColor = Color.WHITE;
        String backColor = "5";
        if (this.preferences != null) {
            backColor = this.preferences.getString("backColor", "5");
        }
        int backColorVal = Integer.parseInt(backColor);
        switch (backColorVal) {
            case 1:
                myBackColor = Color.BLACK;
                break;
            case 2:
                myBackColor = Color.WHITE;
                break;
            case 3:
                myBackColor = Color.CYAN;
                break;
            case 4:
                myBackColor = Color.parseColor("#FFFFCC");
                break;
            case 6:
                background = getResources().getDrawable(R.drawable.lightwood);
                break;
            case 7:
                background = getResources().getDrawable(R.drawable.grey);
                break;
            case 8:
                background = getResources().getDrawable(R.drawable.lightbrown);
                break;
            case 9:
                background = getResources().getDrawable(R.drawable.darkwood);
                break;
            default:
                break;
        }
        // 5 keeps the default background, below 5 is a plain color, above 5 a drawable
        if (backColorVal != 5) {
            // Example: "4" paints the #FFFFCC color chosen above, and "8" instead applies the
            // lightbrown drawable in the branch below.
            if (backColorVal < 5) {
                setBackgroundColor(myBackColor);
            }
            // Values above 9 keep the bgbrown drawable, and values below 1 apply white.
            if (backColorVal > 5) {
                setBackgroundDrawable(background);
            }
        }
        // Only the text present at construction, such as android:text from XML, is reshaped; text
        // typed or set later is not passed through reshape by this class.
        setText(ArabicUtilities.reshape(getText().toString(), context));
    }
}
