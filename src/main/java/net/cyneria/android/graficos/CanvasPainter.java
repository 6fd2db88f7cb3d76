/*
 * Draws the panel's graph: a plain background, lines at 0, 25, 50, 75 and 100 %, and the level
 * history that ScrollState recorded as a line by time, the newest at the right edge, shifted left
 * by ScrollState.offset.
 */
package net.cyneria.android.graficos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CanvasPainter {
	
	/** The time that the graph's width shows. */
	private static final long SPAN = 24 * 3600 * 1000L;
	private static final int MARGIN = 4;
	
	private final Canvas canvas;
	
	public CanvasPainter(Context context, Canvas canvas) {
		this.canvas = canvas;
	}
	
	public void draw() {
		final int w = canvas.getWidth(), h = canvas.getHeight();
		final Paint paint = new Paint();
		canvas.drawColor(0xFF000000);
		paint.setColor(0xFF606060);
		for (int level = 0; level <= 100; level += 25)
			canvas.drawLine(0, y(level, h), w, y(level, h), paint);
		
		paint.setColor(0xFF00C000);
		paint.setStrokeWidth(3);
		synchronized (ScrollState.history) {
			final int n = ScrollState.history.size();
			if (n == 0)
				return;
			final long newest = ScrollState.history.get(n - 1)[0];
			float x0 = 0, y0 = 0;
			for (int i = 0; i < n; i++) {
				final long[] point = ScrollState.history.get(i);
				final float x = w - 1 - (newest - point[0]) * w / SPAN - ScrollState.offset;
				final float y = y((int)point[1], h);
				if (i > 0)
					canvas.drawLine(x0, y0, x, y, paint);
				canvas.drawCircle(x, y, 3, paint);
				x0 = x;
				y0 = y;
			}
		}
	}
	
	private static float y(int level, int h) {
		return MARGIN + (100 - level) * (h - 2 * MARGIN) / 100f;
	}
}
