/*
 * A tag view holding a text string as its content; its length is the string's length, with a null
 * string counting as zero.
 */
package com.chat.base.tabi.useless;

import android.content.Context;

public class BiTag extends BiGroupingTagView {

	private String content;

	public BiTag(Context context) {
		super(context);
	}

	@Override
	public int getLength() {
		return content == null ? 0 : content.length();
	}

	@Override
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
