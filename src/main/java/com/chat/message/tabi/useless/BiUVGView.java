/*
 * Places up to four children in the corners by index: top-left, top-right, bottom-left,
 * bottom-right. onMeasure sums each row's and column's measured sizes with margins to size itself
 * unless a dimension is exact, and onLayout then pins each child to its corner from those measured
 * sizes. Every child's params must be MarginLayoutParams because both passes cast them, and
 * generateLayoutParams gives that type to children inflated from XML.
 */
package com.chat.message.tabi.useless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.chat.base.tabi.useless.BiBaseViewGroup;

public class BiUVGView extends BiBaseViewGroup {
    public BiUVGView(Context context) {
        super(context);
    }
    public BiUVGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public BiUVGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void init(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int ChildCount = getChildCount();
        for (int i = 0; i < ChildCount; i++) {
            View child = getChildAt(i);
            int cl = 0, ct = 0, cr = 0, cb = 0;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Children past index 3 match no case, so they keep (0,0) and sit at the top-left with
            // no margin applied.
            switch (i) {
                case 0:
                    cl = lp.leftMargin;
                    ct = lp.topMargin;
                    break;
                case 1:
                    // Right-side children are set in by both horizontal margins: width 500, child
                    // 100 and margins 10 and 20 give cl 370, so the child ends at 470.
                    cl = getWidth() - childWidth - lp.leftMargin - lp.rightMargin;
                    ct = lp.topMargin;
                    break;
                case 2:
                    cl = lp.leftMargin;
                    // Bottom children use only bottomMargin vertically; the top margin plays no
                    // part here.
                    ct = getHeight() - childHeight - lp.bottomMargin;
                    break;
                case 3:
                    cl = getWidth() - childWidth - lp.leftMargin - lp.rightMargin;
                    ct = getHeight() -childHeight - lp.bottomMargin;
                    break;
            }
            cr = cl + childWidth;
            cb = ct + childHeight;
            child.layout(cl, ct, cr, cb);
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // measureChildren does not take child margins out of the space offered; margins count only
        // in the totals below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);//测量子View，不考虑wrap
        int ChildCount = getChildCount();
        int widthTop = 0, widthBottom = 0, heightLeft = 0, heightRight = 0;//分别计算两个主轴方向的总宽高
        for (int i = 0; i < ChildCount; i++) {
            View mChild = getChildAt(i);
            int childWidth = mChild.getMeasuredWidth();
            int childHeight = mChild.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) mChild.getLayoutParams();
            if (i == 0 || i == 1) {
                widthTop +=childWidth + lp.leftMargin + lp.rightMargin;
            }
            if (i == 2 || i == 3) {
                widthBottom +=childWidth + lp.leftMargin + lp.rightMargin;
            }
            if (i == 0 || i == 2) {
                heightLeft +=childHeight + lp.topMargin + lp.bottomMargin;
            }
            if (i == 1 || i == 3) {
                heightRight +=childHeight + lp.topMargin + lp.bottomMargin;
            }
        }

        // Example: top children 100 and 80 wide with 10 px margins on each side give 220; a 150 px
        // bottom row leaves the width at 220.
        int width = Math.max(widthTop, widthBottom);//分别取出两个主轴方向的最大值
        int height = Math.max(heightLeft, heightRight);
        // Only EXACTLY takes the spec size; under AT_MOST the summed size is used even when it
        // exceeds the limit.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }
}
