/*
 * Draws a black postage-stamp shape: a rectangle inset by unit on every side, with half-disk bumps
 * added along its top and bottom edges and half-disk notches erased from its left and right edges.
 * onMeasure sets unit to a twentieth of the smaller offered size and sizes the view to 20 by 24
 * units, and onDraw derives every coordinate from unit.
 */
package com.chat.base.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BiStampView extends BiBaseView {
    
	public Paint paint;
	/**
	 * Also the radius of each bump and notch.
	 */
	public int unit;
	public RectF rect;
	public PorterDuffXfermode xfermode;
	
    public BiStampView( Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void init(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle( Paint.Style.FILL );
		paint.setStrokeWidth( 0 );
	
        // DST_OUT erases existing pixels wherever a shape is drawn, turning the side half-disks
        // into cut-outs.
        xfermode = new PorterDuffXfermode( PorterDuff.Mode.DST_OUT );
		
		// Draws into a software layer, so the DST_OUT erase clears this view's own pixels to
		// transparent.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}


    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        
        int w = getWidth();
        int h = getHeight();
        
        // Inner rectangle size; each divided by 2*unit gives how many whole half-disks fit along
        // that edge, e.g. unit 20 on a 400 by 480 view gives 9 across and 11 down.
        int wide = w - unit*2;
        int high = h - unit*2;
        
        int size = unit * 2;
        
        paint.setColor( Color.parseColor("#FF000000") );
   		canvas.drawRect( unit, unit, w-unit, h-unit, paint );
        
   		paint.setColor( Color.parseColor("#FF000000") );
        for( int i = 0; i < wide/(unit*2); i++ ) {
        	if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
	   	    	// The oval spans y 0 to 2*unit, centred on the rectangle's top edge, and its upper
	   	    	// half sticks out above it; the bottom row is centred on y = h - unit and uses the
	   	    	// lower half.
	   	    	canvas.drawArc(unit+size*i, unit-unit, unit+size*(i+1), unit+unit, 180, 180, true, paint );
	   	    	canvas.drawArc(unit+size*i, unit-unit+high,unit+size*(i+1), unit+unit+high, 0, 180, true, paint );
        	} else {
    			// Before Lollipop only the RectF overload exists, so one RectF is reused; for a
    			// filled 180-degree arc the chord closes the half-disk, giving the same shape
    			// without useCenter.
    			if( rect == null )
    				rect = new RectF();
    			rect.set( unit+size*i, unit-unit, unit+size*(i+1), unit+unit);
   		    	canvas.drawArc( rect, 180, 180, false, paint );
    			rect.set( unit+size*i, unit-unit+high,unit+size*(i+1), unit+unit+high);
   		    	canvas.drawArc( rect, 0, 180, false, paint );
        	}
        }
        
	    // Set only after the rectangle and top and bottom bumps are drawn, so the side arcs remove
	    // paint instead of adding it.
	    paint.setXfermode( xfermode );
        for( int i = 0; i < high/(unit*2); i++ ) {
        	if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
	   	    	// The left oval is centred on the rectangle's left edge and the 270-to-90 sweep is
	   	    	// its right half, lying inside the rectangle as a notch; the right side mirrors it
	   	    	// around x = w - unit.
	   	    	canvas.drawArc( unit-unit, unit+size*i, unit+unit , unit+size*(i+1), 270, 180, true, paint );
	   	    	canvas.drawArc( unit-unit+wide, unit+size*i,unit+unit+wide, unit+size*(i+1), 90, 180, true, paint );
        	} else {
    			if( rect == null )
    				rect = new RectF();
    			rect.set( unit-unit, unit+size*i, unit+unit , unit+size*(i+1));
   		    	canvas.drawArc( rect, 270, 180, false, paint );
    			rect.set( unit-unit+wide, unit+size*i,unit+unit+wide, unit+size*(i+1));
   		    	canvas.drawArc( rect, 90, 180, false, paint );
        	}
        }
	    // Clearing the mode lets the next frame's rectangle and bumps paint normally.
	    paint.setXfermode( null );
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (w >= h)
        	w = h;
        // E.g. offered 410 by 600: the smaller side gives unit 20, for a 400 by 480 stamp.
        unit = w/20;
        
        setMeasuredDimension( MeasureSpec.makeMeasureSpec( unit*20, MeasureSpec.EXACTLY ) , MeasureSpec.makeMeasureSpec(unit*24, MeasureSpec.EXACTLY) );
        
    }
}
