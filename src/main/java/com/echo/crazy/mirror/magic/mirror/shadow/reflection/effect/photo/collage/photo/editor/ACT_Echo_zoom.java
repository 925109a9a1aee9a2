/*
 * A `ViewGroup` that pans and zooms its children through one `Matrix`. `dispatchTouchEvent` maps
 * incoming touches through `inverseMatrix`, so children get coordinates in their own unscaled
 * space. `onTouchEvent` maps them back through `matrix` to screen space before reading gestures.
 * One finger drags, two fingers pinch, and a quick second tap starts a one-finger vertical zoom.
 * Each move rebuilds `matrix` from `savedMatrix`, the copy taken when the gesture began.
 * `dispatchDraw` clamps translation and scale, writes the clamped values back and draws the
 * children through them.
 */
package com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ClickableViewAccessibility")
public class ACT_Echo_zoom extends ViewGroup {
	
	
	/**
	 * Down time of the last single tap. It is reset to 0 after a double tap or a drag beyond 20
	 * dp, so taps cannot chain into another double tap.
	 */
	public long lastTapTime = 0;
	public float[] pinchPoints = null;
	public float[] touchPoint = new float[2];
	public float[] mappedTouchPoint = new float[2];
	public Matrix matrix = new Matrix();
	/**
	 * Has to be re-inverted every time `matrix` changes, or touches would reach children at stale
	 * positions.
	 */
	public Matrix inverseMatrix = new Matrix();
	public PointF midPoint = new PointF();
	
	public static final byte TM_NONE = 0;
    public static final byte TM_DRAG = 1;
    public static final byte TM_STRETCH = 2;
	public byte touchMode = TM_NONE;

	/**
	 * Finger distance when the second pointer went down, used as the divisor for the pinch scale.
	 */
	public float startSpacing = 1.0f;
	public Matrix savedMatrix = new Matrix();
	/**
	 * Screen position of the latest `ACTION_DOWN`, used as the origin for drag offsets and for
	 * one-finger zoom.
	 */
	public PointF downPoint = new PointF();
	
	public float displayWidth;
	public float displayHeight;
	
	
	public ACT_Echo_zoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();	
	}

	public ACT_Echo_zoom(Context context,int width,int height) {
		super(context);
		init();
		displayWidth =width;
		displayHeight =height;
		
		System.out.println("$$$$$$  D_width "+displayWidth+" $$$ D_height "+displayHeight);
	}
	public final void init() {	
	}

	@Override
	public boolean dispatchTouchEvent (MotionEvent ev) {
		
		touchPoint[0] = ev.getX();
        touchPoint[1] = ev.getY();
        
        // For example, with scale 2 and translation (100, 0), a touch at screen (300, 50) becomes
        // (100, 25) in child space.
        inverseMatrix.mapPoints(touchPoint);
        ev.setLocation(touchPoint[0], touchPoint[1]);
        
        return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
        int act = ev.getAction();
        
        mappedTouchPoint[0] = ev.getX();
        mappedTouchPoint[1] = ev.getY();
        
        // Undoes the inverse mapping applied in `dispatchTouchEvent`, so drag deltas are measured
        // in screen pixels whatever the current zoom.
        matrix.mapPoints(mappedTouchPoint);
        
        ev.setLocation(mappedTouchPoint[0], mappedTouchPoint[1]);

        switch (act & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                savedMatrix.set(matrix);
                touchMode = TM_DRAG;

                pinchPoints = null;

                long t = ev.getDownTime();
                // A second tap shortly after the first starts a one-finger zoom
                if (t - lastTapTime < 300) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    float bound = 40.0f * dm.density;
                    if (Math.max(Math.abs(downPoint.x - ev.getX()), Math.abs(downPoint.y - ev.getY())) < bound) {
                        savedMatrix.set(matrix);
                        midPoint.set(ev.getX(), ev.getY());

                        touchMode = TM_STRETCH;
                        pinchPoints = new float[4];

                        pinchPoints[0] = ev.getX();
                        pinchPoints[1] = ev.getX();
                        pinchPoints[2] = ev.getY();
                        pinchPoints[3] = ev.getY();
                    }

                    // Cleared after any second tap, so a third tap starts a new pair instead of
                    // counting as another double tap.
                    lastTapTime = 0;
                }else {
                    lastTapTime = t;
                }

                downPoint.set(ev.getX(),ev.getY());
                break;
            }
                
            case MotionEvent.ACTION_POINTER_DOWN: {
            	
                startSpacing = spacing(ev);
                // This threshold is in raw pixels. Below it the mode stays as it was, but the
                // spacing is still recorded.
                if (startSpacing > 10f) {
                    savedMatrix.set(matrix);
                    midPoint.set((ev.getX(0) + ev.getX(1)) / 2,(ev.getY(0) + ev.getY(1)) / 2);

                    touchMode = TM_STRETCH;
                }

                pinchPoints = new float[4];
                pinchPoints[0] = ev.getX(0);
                pinchPoints[1] = ev.getX(1);
                pinchPoints[2] = ev.getY(0);
                pinchPoints[3] = ev.getY(1);
                
                break;
            }
            
            case MotionEvent.ACTION_POINTER_UP: {

            	// Lifting any finger ends the gesture, and the remaining finger does nothing until
            	// a new `ACTION_DOWN`.
            	touchMode = TM_NONE;
            	pinchPoints = null;

                break;
            }
                
            case MotionEvent.ACTION_MOVE: {
            	
            	float density = getResources().getDisplayMetrics().density;
                if (touchMode == TM_DRAG) {
                    // Starting from the saved matrix makes the offset absolute from the gesture
                    // start, so repeated moves do not add up.
                    matrix.set(savedMatrix);
                    float msX = ev.getX() - downPoint.x;
                    float msY = ev.getY() - downPoint.y;
                    matrix.postTranslate(msX, msY);
                    matrix.invert(inverseMatrix);

                    float msd = Math.max(Math.abs(downPoint.x - ev.getX()), Math.abs(downPoint.y - ev.getY()));
                    // Moving more than 20 dp turns the touch into a drag, so it can no longer
                    // count as the first tap of a double tap.
                    if (msd > (20.0f * density)) {
                        lastTapTime = 0;
                    }
                    
                } else if (touchMode == TM_STRETCH) {
                	
                    float sx;
                    float sy;

                    if (ev.getPointerCount() > 1) {
                    	
                    	float currentSpacing = spacing(ev);
                    	
                    	// While the fingers are within 10 dp of each other, the matrix is left as
                    	// it is to avoid extreme ratios.
                    	if (currentSpacing > (10.0f * density)) {
                            matrix.set(savedMatrix);
                            // For example, a start spacing of 200 px and a current spacing of 300
                            // px scale by 1.5 around the midpoint.
                            sx = currentSpacing / startSpacing;
                            sy = currentSpacing / startSpacing;
                        } else {
                            invalidate();
                            return true;
                        }
                    } else {
                        matrix.set(savedMatrix);
                        // For example, with the down point at y=400, moving to y=600 scales by 1.5
                        // and moving to y=200 scales by 0.5.
                        sx = ev.getY() / (downPoint.y);
                        sy = ev.getY() / (downPoint.y);
                    }

                    matrix.postScale(sx, sy, midPoint.x, midPoint.y);
                	matrix.invert(inverseMatrix);
                }
                break;
            }
        }
        
        invalidate();
        return true;
	}
	
	/**
	 * Straight-line distance between pointers 0 and 1, so the event must hold at least two
	 * pointers.
	 */
	public final float spacing(MotionEvent ev) {
		
		float x = ev.getX(0) - ev.getX(1);
	    float y = ev.getY(0) - ev.getY(1);
	    
		return (float)Math.sqrt(x * x + y * y);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		
		// The clamped values are put back into matrix and inverseMatrix below, so touches map to
		// where the children are drawn.
		float[] values = new float[9];
		matrix.getValues(values);
		
		canvas.save();

		// Limit translation
		float maxTransX = -(canvas.getWidth() * (values[0])* 0.5f );
		float maxTransY = -(canvas.getHeight() * (values[4])* 0.5f );
		System.out.println("$$$$ values[Matrix.MTRANS_X] "+values[Matrix.MTRANS_X]+" values[Matrix.MTRANS_Y] "+values[Matrix.MTRANS_Y]);
		
		if (values[Matrix.MTRANS_X] <maxTransX) {
			values[Matrix.MTRANS_X] = maxTransX;
		}
		if (values[Matrix.MTRANS_Y] < maxTransY) {
			values[Matrix.MTRANS_Y] = maxTransY;
		}
		
		// Caps the right and down shift at the view size minus 300 scaled units. For example, a
		// width of 1080 at scale 1 gives at most 780.
		if (values[Matrix.MTRANS_X] >getWidth()-values[Matrix.MSCALE_X]*300) {
			values[Matrix.MTRANS_X] = getWidth()-values[Matrix.MSCALE_X]*300;
		}
		if (values[Matrix.MTRANS_Y] > getHeight()-values[Matrix.MSCALE_Y]*300) {
			values[Matrix.MTRANS_Y] = getHeight()-values[Matrix.MSCALE_X]*300;
		}
		
		// Limit scale
		if (values[Matrix.MSCALE_X] < 0.2f) values[Matrix.MSCALE_X]=0.2f;
		if (values[Matrix.MSCALE_X] > 2.5f) values[Matrix.MSCALE_X]=2.5f;
		if (values[Matrix.MSCALE_Y] < 0.2f) values[Matrix.MSCALE_Y]=0.2f;
		if (values[Matrix.MSCALE_Y] > 2.5f) values[Matrix.MSCALE_Y]=2.5f;
		

		System.out.println("$$$$ values[Matrix.MTRANS_X] "+values[Matrix.MTRANS_X]+" values[Matrix.MTRANS_Y] "+values[Matrix.MTRANS_Y]);
		canvas.translate(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
		
		canvas.scale(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);
		// Writing the clamped values back means the next gesture starts from the limited state.
		matrix.setValues(values);
		matrix.invert(inverseMatrix);
		
		// Children draw inside the translated and scaled canvas, and restore returns it to its
		// state before `save`.
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {

			View child = getChildAt(index);
			if (child.getVisibility() != GONE) {
				final int width = child.getMeasuredWidth();
				final int height = child.getMeasuredHeight();
				// Every child is placed at the top-left at its measured size. All movement comes
				// from the canvas transform, not from layout.
				child.layout(0, 0, width, height);
			}
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The super call sets this view's own size from the specs, and each visible child is then
		// measured with the same specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
