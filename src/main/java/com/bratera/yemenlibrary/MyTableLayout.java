/*
 * Gives a table layout the background picked by the backColor key in the default shared
 * preferences. Both constructors call init after super, so the preference replaces an XML
 * background for every value except 5. The value is parsed as an int, so a non-numeric string
 * throws NumberFormatException.
 */
package com.bratera.yemenlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class MyTableLayout extends TableLayout {
    /**
     * Default shared preferences of the context, read only in init.
     */
    SharedPreferences preferences;

    public MyTableLayout(Context context) {
        super(context);
        init(context);
    }

    public MyTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Fallback drawable; the cases 6 to 9 replace it, and only values above 9 apply it.
        Drawable background = getResources().getDrawable(R.drawable.bgbrown);
        int myBackColor = Color.WHITE;
        // Same as the getString fallback, so no preferences or no key means the background is left
        // alone.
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
            // Example: "2" paints white here, while "8" applies the lightbrown drawable in the
            // branch below.
            if (backColorVal < 5) {
                setBackgroundColor(myBackColor);
            }
            // Values above 9 keep the bgbrown drawable loaded first, and values below 1 apply
            // white. This runs after super(), so it overrides any XML background unless the
            // value is 5.
            if (backColorVal > 5) {
                setBackgroundDrawable(background);
            }
        }
    }
}
