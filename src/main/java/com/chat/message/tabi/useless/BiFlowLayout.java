package com.chat.message.tabi.useless;

import android.content.Context;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Lays its children out in rows, wrapping to a new row when one is full.
 */
public class BiFlowLayout extends FlexboxLayout {

    public BiFlowLayout(Context context) {
        super(context);
        // With WRAP, children that don't fit move to a new row instead of being squeezed onto one
        // line.
        setFlexWrap(FlexWrap.WRAP);
    }
}
