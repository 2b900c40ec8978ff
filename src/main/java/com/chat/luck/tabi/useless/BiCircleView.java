/*
 * A bare View subclass with one constructor; it adds nothing beyond View.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.view.View;

public class BiCircleView extends View {

    public BiCircleView(Context context) {
        super(context);
    }
}
