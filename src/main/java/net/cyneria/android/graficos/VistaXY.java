/*
 * Turns horizontal drags into a scroll offset stored in the static fields of ScrollState and
 * redraws through CanvasPainter, which receives only the context and canvas. During a drag, offset
 * is computed from baseOffset, and releasing either commits it to baseOffset or resets both.
 */
package net.cyneria.android.graficos;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VistaXY extends View {
	
	Context context;
	
	/**
	 * Cleared after each move is applied and set again by onDraw or a new touch, so at most one
	 * offset update happens per drawn frame.
	 */
	private boolean ready = false; 
	private int touchStartX=-1;
	private long touchDownTime=0;
	
	public VistaXY (Context ctx, AttributeSet as) {
        super( ctx, as );
        context = ctx;        
    }
			
	@Override protected void onDraw ( Canvas canvas ) {		 		
		new CanvasPainter(context, canvas).draw();
		ready = true;
	} // onDraw

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("TRACE","action="+event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartX=(int)event.getX();
			touchDownTime=event.getEventTime();
			ready=true;
			
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE: {
			// a short touch resets the scroll, a long one keeps the current offset
			if (event.getEventTime()-touchDownTime<500) {
				ScrollState.offset=0;
				ScrollState.baseOffset=0;				
			} else {
				ScrollState.baseOffset=ScrollState.offset;
			}
			// -1 marks that no drag is active, so later MOVE events fail the check and are
			// ignored.
			touchStartX=-1;
			invalidate();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (touchStartX>=0 && ready) {
				// Dragging right lowers the offset: baseOffset 100, start x 50 and current x 300
				// give 100+50-300=-150, which lies inside the ±240 clamp.
				ScrollState.offset=ScrollState.baseOffset+touchStartX-(int)event.getX();
				if (ScrollState.offset<-240)
					ScrollState.offset=-240;
				if (ScrollState.offset>240)
					ScrollState.offset=240;								
				ready=false;
				invalidate();
			}
		}
		}
		// Returning true for every action keeps this view receiving the rest of the gesture.
		return true;
	}
	
	
	
} // class VistaXY
