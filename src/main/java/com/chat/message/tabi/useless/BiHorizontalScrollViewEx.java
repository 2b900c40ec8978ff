/*
 * A HorizontalScrollView subclass with only the Context constructor and no behaviour of its own.
 */
package com.chat.message.tabi.useless;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class BiHorizontalScrollViewEx extends HorizontalScrollView {

    public BiHorizontalScrollViewEx(Context context) {
        super(context);
    }
}
