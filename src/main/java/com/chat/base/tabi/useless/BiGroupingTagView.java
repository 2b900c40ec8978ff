package com.chat.base.tabi.useless;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tag without content of its own; BiTag adds the text.
 */
public class BiGroupingTagView extends BiTagView {

	public BiGroupingTagView(Context context) {
		super(context);
	}

	@Override
	public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	}

	@Override
	public int getLength() {
		// Counts for no length. The content is null, not empty, so callers must handle null.
		return 0;
	}

	@Override
	public String getContent() {
		return null;
	}
}
