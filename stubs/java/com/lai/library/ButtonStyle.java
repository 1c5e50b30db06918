package com.lai.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the button style library, which no registry serves: a button whose normal
 * background colour is set from a colour resource id.
 */
public class ButtonStyle extends Button {

    public ButtonStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * colorRes is a colour resource id, as every caller passes one.
     */
    public void setNormalColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
