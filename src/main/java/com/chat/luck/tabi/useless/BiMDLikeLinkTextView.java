/*
 * Finds markdown-style links in a string and paints the string as one line of black 14 sp text.
 * setText scans the input with the link pattern, keeps one Link per match in links and requests a
 * redraw. onDraw then swaps each link's source for its replacement before drawing.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;

import app.display.ScreenInfo;
import lib.common.text.core.markdown.Link;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BiMDLikeLinkTextView extends BiBaseView {

    public final List<Link> links = new ArrayList<>();
    public Paint paint;
    public String text;
    public Pattern linkPattern;

    public BiMDLikeLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Matches "[label](target)" where neither part holds brackets or parentheses; the whole
        // match, such as "[a](b)", becomes one Link.
        linkPattern = Pattern.compile("\\[{1}([^\\[\\]\\(\\)]+)\\]\\({1}([^\\[\\]\\(\\)]+)\\)");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float textSize = ScreenInfo.getInstance(getContext()).spToPx(14.0F);
        paint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Link link : links) {
            // The result is stored back in text, so later draws start from the already replaced
            // string.
            text = text.replace(link.getSource(), link.getReplacement());
        }
        if (null != text) {
            // Both x and the text baseline y sit a tenth of the width in, e.g. 50 px on a 500 px
            // view.
            int offset = getWidth() / 10;
            paint.setColor(Color.argb(255, 0, 0, 0));
            canvas.drawText(text, offset, offset, paint);
        }
    }

    public void setText(String text) {
        this.text = text;
        // Links from an earlier text are dropped so only matches in the new string are applied.
        links.clear();
        Matcher matcher = linkPattern.matcher(text);
        while (matcher.find()) {
            links.add(new Link(matcher.group()));
        }
        invalidate();
    }

}
