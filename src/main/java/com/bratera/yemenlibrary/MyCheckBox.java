/*
 * Styles a check box from the app's default shared preferences each time one is constructed. After
 * the superclass constructor has applied any XML attributes, init reads the alignment, fontSize,
 * fontColor, fontFace and backColor keys and overrides the gravity, text size, text color,
 * typeface and background. It then replaces the label with the result of ArabicUtilities.reshape.
 * The numeric keys are stored as strings and parsed, so a non-numeric stored value makes the
 * constructor throw NumberFormatException.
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
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {
    /**
     * Typeface loaded from the assets in init; it stays null when fontFace is 1, because no font
     * file is loaded then.
     */
    Typeface face;
    /**
     * Default shared preferences of the context, read only inside init.
     */
    SharedPreferences preferences;

    public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init must run after super so that the preference values win over attributes set in the
        // layout XML.
        init(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCheckBox(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // Loaded up front as the fallback drawable, but only applied when backColor is above 9.
        Drawable background = getResources().getDrawable(R.drawable.bgbrown);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The comparison is case sensitive, so "left", a missing key or any other string all yield
        // CENTER.
        String alignment = this.preferences.getString("alignment", "CENTER");
        int textAlign;
        if (alignment.equals("LEFT")) {
            textAlign = Gravity.LEFT;
        } else if (alignment.equals("RIGHT")) {
            textAlign = Gravity.RIGHT;
        } else {
            textAlign = Gravity.CENTER;
        }
        setGravity(textAlign);
        String fontSize = this.preferences.getString("fontSize", "22");
        // TextView.setTextSize(float) takes scaled pixels, so the default "22" gives 22sp text; a
        // non-numeric string throws NumberFormatException.
        setTextSize(Float.parseFloat(fontSize));
        int myFontColor = Color.WHITE;
        String fontColor = this.preferences.getString("fontColor", "2");
        int fontColorVal = Integer.parseInt(fontColor);
        // An unknown number keeps white.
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
        // The value 2 is the default here, and it leaves the theme's text color alone rather than
        // forcing white.
        if (fontColorVal != 2) {
            setTextColor(myFontColor);
        }
        String fontFace = this.preferences.getString("fontFace", "3");
        int fontFaceVal = Integer.parseInt(fontFace);
        // Starting at DejaVuSans means a fontFace number outside 1 to 5 also loads DejaVuSans.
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
        // Value 1 keeps the typeface from the theme or XML; any other value reads a file from
        // assets/fonts on every init call. Example: "4" selects DTNASKH0.ttf and loads
        // fonts/DTNASKH0.ttf.
        if (fontFaceVal != 1) {
            this.face = Typeface.createFromAsset(context.getAssets(), "fonts/" + myFontFace);
            setTypeface(this.face);
        }
        int myBackColor = Color.WHITE;
        String backColor = this.preferences.getString("backColor", "5");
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
            // Example: backColor "3" picks CYAN in the switch and is painted here, while "7" skips
            // this branch and applies the grey drawable below.
            if (backColorVal < 5) {
                setBackgroundColor(myBackColor);
            }
            // Values above 9 keep the bgbrown drawable loaded at the top, and values below 1 apply
            // white.
            if (backColorVal > 5) {
                setBackgroundDrawable(background);
            }
        }
        // Reshapes the label present after construction, such as text from XML; text set later is
        // not passed through reshape by this class.
        if (getText().toString() != null) {
            setText(ArabicUtilities.reshape(getText().toString(), context));
        }
    }
}
