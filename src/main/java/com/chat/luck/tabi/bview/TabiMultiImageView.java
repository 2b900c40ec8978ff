/*
 * Lays out image thumbnails from a list of URLs in a vertical LinearLayout. A single image is
 * shown large, four images form two rows of two, and other counts fill rows of three. Sizes come
 * from availableWidth, a static field, so every instance shares it. Until onMeasure has set it,
 * setList only adds a placeholder; the first measure with a positive width sets it and then calls
 * setList again to build the real layout.
 */
package com.chat.luck.tabi.bview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tutils.TabiImageLoad;

import app.util.AppUtils;

import java.util.ArrayList;

@SuppressWarnings("all")
public class TabiMultiImageView extends LinearLayout {

    public int columnCount;
    public int singleImageSize;
    public int imageSize;
    public int spacing;
    public ArrayList<String> imageUrls;
    public LayoutParams singleImageParams;
    public LayoutParams imageParams;
    public LayoutParams middleImageParams;
    public LayoutParams rowLayoutParams;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ArrayList<String> imageUrls, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    protected TabiMultiImageView(Context context) {
        super(context);
    }

    public TabiMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so it is measured once and then used by all instances, including ones laid out
     * later.
     */
    public static int availableWidth = 0;

    private void notifyItemClick(int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, this.imageUrls, position);

        }
    }


    /**
     * An empty URL entry is replaced by "" before it is loaded and hashed for the id. The click
     * handler passes the position and the whole URL list to the listener.
     */
    public final ImageView createImageView(final int position, boolean isForGrid) {

        String url = "";
        if (!TextUtils.isEmpty(imageUrls.get(position))) {
            url = imageUrls.get(position);
        }
        ImageView imageView;
        imageView = new ImageView(getContext());
        if (isForGrid) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A position whose column is 1 is a middle cell and gets margins on both sides. With
            // four images and two columns, positions 1 and 3 get those margins.
            imageView.setLayoutParams(position % columnCount == 1 ? middleImageParams : imageParams);
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxHeight(singleImageSize);
            imageView.setLayoutParams(singleImageParams);
        }
        imageView.setId(url.hashCode());
        imageView.setOnClickListener(v -> notifyItemClick(position, v));

        TabiImageLoad.loadRoundedImage(getContext(), url, imageView, TabiApplication.TaiWidth / 80);
        return imageView;
    }

    /**
     * Needs imageSize, singleImageSize and spacing to be set first, as setList does.
     * createImageView uses these params, so this must run before buildLayout.
     */
    public final void initLayoutParams() {
        singleImageParams = new LayoutParams(singleImageSize, LayoutParams.WRAP_CONTENT);
        imageParams = new LayoutParams(imageSize, imageSize);
        middleImageParams = new LayoutParams(imageSize, imageSize);
        middleImageParams.setMargins(spacing, 0, spacing, 0);
        rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * Clears all child views first, so each call rebuilds the grid from scratch.
     */
    public final void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        // The placeholder keeps the view in the layout pass, so onMeasure runs and can supply the
        // width.
        if (availableWidth == 0) {
            // 如果此时宽度还没有获取到，添加个 View 占据布局，等待 onMeasure 获取宽度
            addView(new View(getContext()));
            return;
        }

        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        // 单张图片单独显示
        if (imageUrls.size() == 1) {
            addView(createImageView(0, false));
            return;
        }

        // 九宫格布局
        int realLineCount;
        int imagesSize = this.imageUrls.size();
        // Four images still use cells of one third of the width, so the two-by-two grid does not
        // span the full width.
        if (imagesSize == 4) {
            //四张图特殊处理，按2*2显示
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        // Ceiling division. For example, 5 images over 3 columns give 5/3 = 1, plus 1 for the
        // remainder of 2, so there are 2 rows.
        realLineCount = imagesSize / columnCount + (imagesSize % columnCount > 0 ? 1 : 0);

        for (int lineIndex = 0; lineIndex < realLineCount; lineIndex++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowLayoutParams);
            if (lineIndex != 0) {
                rowLayout.setPadding(0, spacing, 0, 0);
            }
            // Only the last row can be short. With 5 images the last row holds 5 % 3 = 2 cells;
            // with 6 images the remainder is 0, so it holds the full 3.
            int columnCount = (lineIndex == realLineCount - 1) ? (imagesSize % this.columnCount == 0 ? this.columnCount : imagesSize % this.columnCount) : this.columnCount;
            addView(rowLayout);

            // The row's first image position. With 5 images, row 1 starts at 3 and shows positions
            // 3 and 4.
            int rowOffset = (lineIndex) * this.columnCount;
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                rowLayout.addView(createImageView(columnIndex + rowOffset, true));
            }

        }

    }


    public final int measureSpecSize(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure with a positive width sets availableWidth. After that this block
        // is skipped and the layout is not rebuilt from here.
        if (availableWidth == 0) {
            int measureSize = measureSpecSize(widthMeasureSpec);
            if (measureSize > 0) {
                // Padding is taken off so the images fit inside it. setList is then called again
                // so the sizes are computed and the placeholder is replaced.
                availableWidth = measureSize - getPaddingLeft() - getPaddingRight();
                if (imageUrls != null && imageUrls.size() > 0) {
                    setList(imageUrls);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(ArrayList<String> lists) throws IllegalArgumentException {

        if (AppUtils.isListEmpty(lists)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        this.imageUrls = lists;
        if (availableWidth > 0) {
            // Three cells and two gaps fill the width. For example, with a width of 300 and
            // spacing of 6, each cell is (300 - 12) / 3 = 96, and a single image is 300 * 2 / 5 =
            // 120 wide.
            imageSize = (availableWidth - spacing * 2) / 3;
            singleImageSize = availableWidth * 2 / 5;
            initLayoutParams();
        }
        buildLayout();

    }


}
