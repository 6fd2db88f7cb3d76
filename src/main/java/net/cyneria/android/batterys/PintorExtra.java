/*
 * Builds the widget bitmap through Pintor2. The base side is cached in the static batery_size as
 * one fifth of the shorter screen side, computed on the first call. A level outside 0 to 100
 * returns the bitmap with nothing drawn. Otherwise the gauge shows the temperature when it is
 * positive, and the level otherwise.
 */
package net.cyneria.android.batterys;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import net.cyneria.android.Ajustes;

public class PintorExtra
{
	public static int batery_size = 0;
	public static Bitmap getBitmapBatery( Context context, int valor_bateria, int temperatura, boolean rayo )
	{
	    if (batery_size==0) {
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    	wm.getDefaultDisplay().getMetrics(metrics);
	    	// For example, a 1080 by 1920 screen gives 216, and widget size 1 then gives a
	    	// 162-pixel side.
	    	batery_size = (metrics.widthPixels<metrics.heightPixels) ? metrics.widthPixels/5 : metrics.heightPixels/5;
	    }
	    
		// The widget size setting 0, 1 or 2 draws on a half, three quarters or the whole side.
		int lado = batery_size * (2 + Ajustes.getInstance(context).getWidgetSize()) / 4;
		Pintor2 pintor = new Pintor2( context, lado, lado );

		if (valor_bateria>=0 && valor_bateria<=100)
		{
			pintor.drawCircle(valor_bateria,rayo);
			// Only the shown number changes here; the gauge colours still follow the battery
			// level.
			if (temperatura>0) {
				pintor.drawText(valor_bateria,""+temperatura );
			}
			else {
				pintor.drawText(valor_bateria,""+valor_bateria );
			}
		}
		return  pintor.getBitmap();
	}
}
