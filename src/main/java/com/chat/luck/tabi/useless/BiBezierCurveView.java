/*
 * A bare View subclass with one constructor; no drawing or state added.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.view.View;

public class BiBezierCurveView extends View {

    public BiBezierCurveView(Context context) {
        super(context);
    }
}
