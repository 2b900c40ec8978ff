/*
 * A bare View subclass with one constructor, adding no drawing or state of its own.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.view.View;

public class BiIQiYiInfiniteLoadingView extends View {

    public BiIQiYiInfiniteLoadingView(Context context) {
        super(context);
    }
}
