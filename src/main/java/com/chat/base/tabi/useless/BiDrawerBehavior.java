/*
 * A CoordinatorLayout behavior with no overrides, so a view using it gets the default callbacks.
 */
package com.chat.base.tabi.useless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BiDrawerBehavior extends CoordinatorLayout.Behavior<View> {

	public BiDrawerBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
