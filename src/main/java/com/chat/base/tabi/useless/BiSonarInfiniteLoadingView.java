/*
 * Animates a sonar-like loading indicator: each frame draws nine concentric stroked rings around
 * the centre of a square view, then posts a redraw 50 ms later, so drawing keeps repeating through
 * invalidator. Ring sizes come from the ratios queue filled in init, which getRatio walks in a
 * cycle, nine values per frame. A value v gives a ring of radius (1-v) times half the width, with
 * opacity and stroke thickness both scaled by v, so small rings are dark and thick and wide ones
 * fade out.
 */
package com.chat.base.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.Queue;

public class BiSonarInfiniteLoadingView extends BiBaseView {
	
	/**
	 * Created lazily on the first onDraw and reused; drawRing changes its alpha and stroke width
	 * before every circle.
	 */
	public Paint paint;
	/**
	 * Cyclic script of ring positions; each value is one minus the ring's share of the maximum
	 * radius, so 0.0 is a full-size, fully transparent ring and 0.98 a tiny, nearly opaque one.
	 */
	public Queue<Float> ratios;
	
    public BiSonarInfiniteLoadingView( Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
    // Takes the next ratio and puts it back at the end, so the sequence cycles
    private float getRatio() {
    	// Needs init to have filled the queue; no value taken here is lost, so the queue keeps the
    	// length init gave it.
    	Float ratio = ratios.poll();
    	ratios.offer( ratio );
    	return ratio;
    }
    
	@Override
	public void init(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
		// Builds 135 values; onDraw takes nine per frame, so the script repeats every 15 frames
		// and each frame starts at the same offset on every cycle, e.g. frame 1 is 0.3 through
		// 0.98 and frame 2 is 0.2 followed by 0.3 through 0.95.
		ratios = new LinkedList<Float>();
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		ratios.add( 0.2f );
		
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		
		ratios.add( 0.1f );
		
		ratios.add( 0.2f );
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		
		// A 0.0 entry maps to zero radius and zero alpha, so it draws nothing and leaves that ring
		// slot empty for the frame.
		ratios.add( 0.0f );
		
		ratios.add( 0.1f );
		ratios.add( 0.2f );
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.0f );
		
		ratios.add( 0.0f );
		ratios.add( 0.1f );
		ratios.add( 0.2f );
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.0f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.1f );
		ratios.add( 0.2f );
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.0f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.1f );
		ratios.add( 0.2f );
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.98f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.1f );
		ratios.add( 0.2f );
		ratios.add( 0.3f );
		ratios.add( 0.4f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.1f );
		ratios.add( 0.2f );
		ratios.add( 0.3f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.1f );
		ratios.add( 0.2f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.1f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		ratios.add( 0.0f );
		ratios.add( 0.0f );
		ratios.add( 0.4f );
		ratios.add( 0.5f );
		ratios.add( 0.6f );
		ratios.add( 0.7f );
		ratios.add( 0.8f );
		ratios.add( 0.9f );
		ratios.add( 0.95f );
		ratios.add( 0.98f );
		
		// This last entry brings the count to 135, a multiple of nine, so frame boundaries land on
		// the same queue positions each cycle.
		ratios.add( 0.0f );
		
	}
	
	
    /**
     * The ratio is the ring's radius as a fraction of maxRadius; alpha is 255*(1-ratio) and stroke
     * is base*(1-ratio), e.g. ratio 0.7 with base 2 gives alpha 76 and a 0.6 px stroke. Uses the
     * shared paint, so that must exist first.
     */
    public final void drawRing( Canvas canvas, int centerX, int centerY, int base, int radius, float ratio ) {
   		paint.setARGB( (int)(255*(1.0f-ratio)), 0x0, 0x0, 0x0 );
		paint.setStrokeWidth( base*(1.0f-ratio) );
		canvas.drawCircle(centerX, centerY,radius,paint);
    }
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        
        // centerY reuses the width because onMeasure makes the view square; maxRadius is the same
        // half width, so a ratio of 1 reaches the edge.
        int centerX = getWidth()/2;
        int centerY = centerX;
        int maxRadius = getWidth() / 2;
        // The stroke base is 1% of the width, e.g. 2 px for a 200 px view.
        int strokeWidth = getWidth()/100;
        // Nine values are consumed in order, each flipped to 1 - v so it becomes the ring's
        // fraction of maxRadius; e.g. v = 0.3 on a 200 px view gives radius 70.
        float ratio0 = 1-getRatio();
        float ratio1 = 1-getRatio();
        float ratio2 = 1-getRatio();
        float ratio3 = 1-getRatio();
        float ratio4 = 1-getRatio();
        float ratio5 = 1-getRatio();
        float ratio6 = 1-getRatio();
        float ratio7 = 1-getRatio();
        float ratio8 = 1-getRatio();
        int radius0 = (int)(ratio0*maxRadius);
        int radius1 = (int)(ratio1*maxRadius);
        int radius2 = (int)(ratio2*maxRadius);
        int radius3 = (int)(ratio3*maxRadius);
        int radius4 = (int)(ratio4*maxRadius);
        int radius5 = (int)(ratio5*maxRadius);
        int radius6 = (int)(ratio6*maxRadius);
        int radius7 = (int)(ratio7*maxRadius);
        int radius8 = (int)(ratio8*maxRadius);
        // Must run before the drawRing calls, which all use paint; later frames reuse the same
        // instance.
        if( paint == null ) {
	        paint = new Paint();
	   		paint.setAntiAlias(true);
	   		paint.setStyle( Paint.Style.STROKE );
        }
        drawRing(canvas, centerX, centerY, strokeWidth,radius0,ratio0);
        drawRing(canvas, centerX, centerY, strokeWidth,radius1,ratio1);
        drawRing(canvas, centerX, centerY, strokeWidth,radius2,ratio2);
        drawRing(canvas, centerX, centerY, strokeWidth,radius3,ratio3);
        drawRing(canvas, centerX, centerY, strokeWidth,radius4,ratio4);
        drawRing(canvas, centerX, centerY, strokeWidth,radius5,ratio5);
        drawRing(canvas, centerX, centerY, strokeWidth,radius6,ratio6);
        drawRing(canvas, centerX, centerY, strokeWidth,radius7,ratio7);
        drawRing(canvas, centerX, centerY, strokeWidth,radius8,ratio8);
        
        // Schedules invalidate 50 ms after each frame, which leads to the next onDraw, so the
        // animation keeps running as long as frames are drawn.
        postDelayed( invalidator, 50 );
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Keeps the smaller of the two offered sizes so the view is square, which onDraw relies on
        // when it uses the width for both centre coordinates.
        if (w >= h)
        	w = h;
        w=MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        setMeasuredDimension(w, w);
    }
    
    /**
     * Posted from onDraw; its invalidate call requests the next frame.
     */
    public Runnable invalidator = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
    };
    
}
