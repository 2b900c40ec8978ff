package com.chat.base.tabi.useless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base of the custom layouts here: every constructor ends in init, as in BiBaseView.
 */
public abstract class BiBaseViewGroup extends ViewGroup {

	public BiBaseViewGroup(Context context) {
		// Both shorter constructors reach init with null attrs and style 0 as needed.
		this(context, null);
	}

	public BiBaseViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BiBaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Runs before the subclass's field initializers, so values init sets on initialized fields
		// are reset afterwards. defStyleRes is always 0.
		init(context, attrs, defStyleAttr, 0);
	}

	public abstract void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes);
}
