/*
 * A wrapping flow layout that adds nothing to BiFlowLayout but its own name.
 */
package com.chat.message.tabi.useless;

import android.content.Context;

public class BiAutoSizingFlowLayout extends BiFlowLayout {

    public BiAutoSizingFlowLayout(Context context) {
        super(context);
    }
}
