/*
 * A plain View with only a code-built constructor, no inflation one.
 */
package com.chat.base.tabi.useless;

import android.content.Context;
import android.view.View;

public class BiHandleView extends View {

	public BiHandleView(Context context) {
		super(context);
	}
}
