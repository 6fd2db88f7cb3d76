/*
 * Paints a battery gauge into its own transparent ARGB bitmap of cx by cy pixels. drawCircle draws
 * a grey disc, a coloured sector proportional to the level, twelve dark spokes and a dark centre,
 * which leave a ring. drawText then centres a number in the asset font over that centre. Both use
 * the same thresholds: red below 15, yellow below 50. Call drawCircle before drawText, because
 * each paints over what is there. Each call resets the shared paint first.
 */
package net.cyneria.android.batterys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

 class Pintor2
 {
	public Typeface tf;
	int cx, cy;
	public Paint paint;
	public Bitmap bitmap;
	public Canvas canvas;
	
	public Pintor2( Context context, int size_x, int size_y )
	{
		this.cx = size_x;
		this.cy = size_y;

		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Clockopia.ttf");  
		paint = new Paint(); 
		bitmap = Bitmap.createBitmap(cx,cy,Bitmap.Config.ARGB_8888); 
		canvas = new Canvas(bitmap);
		canvas.drawColor( Color.TRANSPARENT );
	}
	
	public Bitmap getBitmap() { return bitmap; }
		
	public void drawText( int valor, String txt )
	{
		paint.reset();
		paint.setTypeface( tf );
		// Text height is half the bitmap width, for example 48 for a 96-pixel side.
		paint.setTextSize( cx/2 );
    	paint.setDither(true);
    	paint.setAntiAlias( true );
    	paint.setStyle(Paint.Style.FILL);

		if ( valor<15 ) { paint.setColor(0xFFFF0000); }
    	else if ( valor<50 ) { paint.setColor(0xFFFFFF00); }
    	else { paint.setColor(0xFFFFFFFF); }

		Rect rc = new Rect();
		paint.getTextBounds( txt, 0, txt.length(), rc );
    	int v = rc.bottom-rc.top;
    	int h = rc.right-rc.left;
    	// Centres using cx on both axes, so it relies on a square bitmap. The y value is the
    	// baseline. With cx=100 and text bounds of 40 by 30, x=30 and the baseline is 35+30=65.
    	canvas.drawText( txt, (cx-h)/2, (cx-v)/2+v, paint );
	}

	public void drawRayo_( Context context )
	{
	}

	public void drawCircle( int valor, boolean alternativo )
	{
		paint.reset();
    	paint.setDither(true);
    	paint.setAntiAlias( true );
    	paint.setStyle(Paint.Style.FILL);
    	RectF oval = new RectF(0, 0, cx, cy );

    	paint.setColor(0xFF404040); 
    	canvas.drawOval(oval,paint);

    	if ( valor<15 ) { paint.setColor(0xFFFF0000); }
    	else if ( valor<50 ) { paint.setColor(0xFFFFFF00); }
    	else { paint.setColor(0xFF00C000); }
    	
    	
    	if ( alternativo ) { paint.setColor(0xFF0000FF); }

    	// Integer degrees left empty. For valor=75, angle=90, so the sector starts at 0 (three
    	// o'clock) and sweeps 270 clockwise to twelve o'clock. At 100 it is a full disc, and at 0
    	// the sweep is 0.
    	int angle = (100-valor)*360/100;
    	canvas.drawArc(oval,angle-90,360-angle,true,paint);  // -90 la parte de cargado medio-arriba

    	// dibujo los radios
    	float rr = oval.right/2.0f;
    	paint.setColor( 0xFF202020 );
    	drawRadios( rr, rr, rr );

    	// relleno el centro
    	int v = cx/8;
    	oval.left+=v; oval.right-=v;
    	oval.top+=v; oval.bottom-=v;
    	canvas.drawOval(oval,paint);
	}

	/**
	 * Draws twelve diameters 15 degrees apart. The constants are the sine and cosine of 30, 45 and
	 * 15 degrees, scaled by r.
	 */
	private void drawRadios( float x, float y, float r )
	{
		canvas.drawLine( x-r, y, x+r, y, paint );
		canvas.drawLine( x, y-r, x, y+r, paint );

		float s = 0.5f*r, c = 0.866f*r;
		canvas.drawLine( x-s, y-c, x+s, y+c, paint );
		canvas.drawLine( x-c, y-s, x+c, y+s, paint );
		canvas.drawLine( x-s, y+c, x+s, y-c, paint );
		canvas.drawLine( x-c, y+s, x+c, y-s, paint );

		s = c = 0.707f*r;
		canvas.drawLine( x-s, y-c, x+s, y+c, paint );
		canvas.drawLine( x-s, y+c, x+s, y-c, paint );

		s = 0.2588f*r; c = 0.9659f*r;
		canvas.drawLine( x-s, y-c, x+s, y+c, paint );
		canvas.drawLine( x-c, y-s, x+c, y+s, paint );
		canvas.drawLine( x-s, y+c, x+s, y-c, paint );
		canvas.drawLine( x-c, y+s, x+c, y-s, paint );
	}
		
 }
