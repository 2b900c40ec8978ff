package com.chat.base.tabi.useless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the custom views here: every constructor ends in init, where a subclass sets up its
 * paints and state.
 */
public abstract class BiBaseView extends View {

	public BiBaseView(Context context) {
		// init gets a null attrs and style 0 here, and a subclass must handle both.
		this(context, null, 0);
	}

	public BiBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Runs before the subclass's field initializers, which then overwrite anything init put in
		// those fields. defStyleRes is always 0.
		init(context, attrs, defStyleAttr, 0);
	}

	public abstract void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes);
}
