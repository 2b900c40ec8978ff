/*
 * Shows a 3x3 grid of dots that the user links by dragging, like a pattern lock. Touches select
 * dots and give each an order number, onDraw strokes a path through the selected dots in that
 * order, and clearSelection resets them. The dots list is kept sorted by index so that dots.get(i)
 * is cell i; onDraw re-sorts it by order to build the path and sorts it back before returning. The
 * sort key comes from the static sortMode, which every instance shares.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chat.base.tabi.useless.BiBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BiPatternView extends BiBaseView {

    public List<Dot> dots;
    public Paint paint;
    public Path path;
    /**
     * Picks the compareTo key for every Dot: 1 sorts by order, any other value by index.
     */
    public static int sortMode;

    public static int getSortMode() {
        return sortMode;
    }

    public BiPatternView(Context context) {
        super(context);
    }

    public BiPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getSelectedCount() {
        int count = 0;
        for (Dot dot : dots) {
            if (Dot.isSelected(dot)) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // Dot i is added at position i, which the get(i) lookups elsewhere rely on until a sort
        // changes it.
        dots = new ArrayList<>(9);
        dots.add(new Dot(0));
        dots.add(new Dot(1));
        dots.add(new Dot(2));
        dots.add(new Dot(3));
        dots.add(new Dot(4));
        dots.add(new Dot(5));
        dots.add(new Dot(6));
        dots.add(new Dot(7));
        dots.add(new Dot(8));
    }

    /**
     * Cell state: index is the fixed grid position (0 top-left to 8 bottom-right, row by row),
     * order is the place in the drawn path, and order 9 marks a dot outside the path.
     */
    public static class Dot implements Comparable<Dot> {

        public boolean selected = false;
        public int index;
        public int order = 9;

        public Dot(int index) {
            this.index = index;
        }

        public static boolean isSelected(Dot dot) {
            return dot.selected;
        }

        public static boolean setSelected(Dot dot, boolean selected) {
            return (dot.selected = selected);
        }

        public static int getOrder(Dot dot) {
            return dot.order;
        }

        public static int setOrder(Dot dot, int order) {
            return (dot.order = order);
        }

        public static int getIndex(Dot dot) {
            return dot.index;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hashCode use index only, so two dots at the same cell match whatever
            // their selection or order.
            return null != obj && obj instanceof Dot && index == ((Dot) obj).index;
        }

        @Override
        public int compareTo(Dot o) {
            // With sortMode 1 a dot of order 2 sorts before one of order 9, so unselected dots
            // fall to the end.
            return (1 == BiPatternView.getSortMode()) ? (order - o.order) : (index - o.index);
        }

        @Override
        public int hashCode() {
            return index;
        }
    }

    public final double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2));
    }

    public void clearSelection() {
        // Walks positions 8 down to 0, resetting every dot to unselected with order 9; this relies
        // on the list being in index order.
        int i = 9;
        while (--i >= 0) {
            Dot.setSelected(dots.get(i), false);
            Dot.setOrder(dots.get(i), 9);
        }
        invalidate();
    }

    /**
     * Columns sit at 1/6, 3/6 and 5/6 of the width, so 100, 300 and 500 px on a 600 px view; an
     * index outside 0 to 8 gives -1.
     */
    public final float getCellX(int index) {
        int cells = getWidth() / 6;
        float result = -1f;
        switch (index) {
            case 0:
            case 3:
            case 6: {
                result = cells;
                break;
            }
            case 1:
            case 4:
            case 7: {
                result = cells * 3;
                break;
            }
            case 2:
            case 5:
            case 8: {
                result = cells * 5;
                break;
            }
        }
        return result;
    }

    public final float getCellY(int index) {
        int cells = getWidth() / 6;
        float result = -1f;
        switch (index) {
            case 0:
            case 1:
            case 2: {
                result = cells;
                break;
            }
            case 3:
            case 4:
            case 5: {
                result = cells * 3;
                break;
            }
            case 6:
            case 7:
            case 8: {
                result = cells * 5;
                break;
            }
        }
        return result;
    }

    public final int getCellIndex(float x, float y) {
        // Each cell is a third of the width, so (350, 120) on a 600 px view falls in column 1, row
        // 0, giving index 1. A touch in the few pixels past the last full column counts in column
        // 2; touches past the bottom edge can yield indices above 8.
        int cells = getWidth() / 6 * 2;
        int horizontal = Math.min(((int) x) / cells, 2);
        int vertical = ((int) y) / cells;
        return horizontal + vertical * 3;
    }

    /**
     * Returns the cell under the touch only when the touch is within a twelfth of the width of
     * that cell's centre, else -1. On a 600 px view the limit is 50 px: (340, 120) lies in cell 1,
     * whose centre (300, 100) is about 44.7 px away, so 1 is returned. An index above 8 leaves min
     * at the limit and so yields -1.
     */
    public final int nearestCell(float x, float y) {
        double distance = getWidth() / 12;
        double min = distance;
        int index = getCellIndex(x, y);
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                min = distance(x, y, getCellX(index), getCellY(index));
                break;
            }
        }
        return (min < distance) ? index : -1;
    }

    /**
     * Sets the shared key and re-sorts the list in place; Collections.sort is stable, so dots with
     * equal keys keep their relative positions.
     */
    public final void setSortMode(int mode) {
        BiPatternView.sortMode = mode;
        Collections.sort(dots);
    }

    public final void sortByIndex() {
        setSortMode(0);
    }

    public final void sortByOrder() {
        setSortMode(1);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Dots get a radius of 1/80 of the width; a selected dot also gets an outline ring six
        // times that size.
        int radius = getWidth() / 80;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 0, 0, 0));
        for (int i = 9; --i >= 0; ) {
            canvas.drawCircle(getCellX(i), getCellY(i), radius, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 9; --i >= 0; ) {
            if (Dot.isSelected(dots.get(i))) {
                canvas.drawCircle(getCellX(i), getCellY(i), radius * 6, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        // After this sort the first dot has the lowest order, so order 9 there means nothing is
        // selected; with all orders equal the stable sort leaves the list as it was.
        sortByOrder();
        Dot start = dots.get(0);
        if (9 == Dot.getOrder(start)) {
            return;
        }
        path.reset();
        path.moveTo(getCellX(Dot.getIndex(start)), getCellY(Dot.getIndex(start)));
        int i = -1;
        for (Dot dot : dots) {
            // Skips the first dot, already the path start, and any unselected ones, which sort to
            // the end.
            if (++i == 0 || 9 == Dot.getOrder(dot)) {
                continue;
            }
            path.lineTo(getCellX(Dot.getIndex(dot)), getCellY(Dot.getIndex(dot)));
        }
        // Drawing then restores index order so the get(i) lookups in touch handling and
        // clearSelection keep finding cell i.
        canvas.drawPath(path, paint);
        // set sort mode to index
        sortByIndex();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square of the smaller requested side, which the cell math depends on.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.EXACTLY;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.EXACTLY;
        if (widthSize < heightSize) {
            heightSize = widthSize;
        } else {
            widthSize = heightSize;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts from scratch: the pressed cell, found by area rather than
                // distance, becomes order 0.
                clearSelection();
                int index = getCellIndex(event.getX(), event.getY());
                if (index >= 0 && index <= 8) {
                    Dot.setSelected(dots.get(index), true);
                    Dot.setOrder(dots.get(index), 0);
                }
                invalidate();
                result = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moving picks up only dots passed close to their centre; a dot already in the
                // path ends handling with false and no redraw, so it is never added twice.
                int index = nearestCell(event.getX(), event.getY());
                if (index >= 0 && index <= 8) {
                    if (Dot.isSelected(dots.get(index))) {
                        result = false;
                        break;
                    } else {
                        Dot.setSelected(dots.get(index), true);
                        // getSelectedCount already counts this dot, so the third dot joined gets
                        // order 2.
                        Dot.setOrder(dots.get(index), getSelectedCount() - 1);
                    }
                }
                invalidate();
                result = true;
                break;
            }
            default: {
                // Other actions, including lifting the finger, return false and leave the
                // selection as drawn.
                result = false;
            }
        }
        return result;
    }
}
