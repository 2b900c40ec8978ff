/*
 * Abstract base for tag views that report a content string and a length, and that sort by
 * on-screen width plus left and right margins, e.g. width 100 with margins 8 and 8 measures 116.
 * compareTo(Object) casts its argument to BiGroupingTagView, and getWidthWithMargin needs
 * MarginLayoutParams.
 */
package com.chat.base.tabi.useless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 包含长度信息的TagView
 */
public abstract class BiTagView extends BiBaseView implements Serializable, Comparable {

	public BiTagView(Context context) {
		super(context);
	}

	public BiTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract int getLength();

	public abstract String getContent();

	public final int getWidthWithMargin() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		return getWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
	}

	public final int compareTo(@NonNull BiGroupingTagView o) {
		return getWidthWithMargin() - o.getWidthWithMargin();
	}

	@Override
	public int compareTo(@NonNull Object o) {
		return compareTo((BiGroupingTagView) o);
	}
}
