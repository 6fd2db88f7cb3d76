/*
 * The graph's scroll, which VistaXY moves and CanvasPainter reads, and the level history that the
 * service records while it runs: a level and its time whenever the level changes.
 */
package net.cyneria.android.graficos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class ScrollState {
	
	public static int offset = 0;
	public static int baseOffset = 0;
	
	/** {time in ms, level in %}, oldest first; the oldest goes once MAX are kept. */
	static final List<long[]> history = new ArrayList<long[]>();
	private static final int MAX = 1000;
	
	private static BroadcastReceiver receiver = null;
	
	public static void start(Context context) {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				record(intent.getIntExtra("level", -1) * 100 / intent.getIntExtra("scale", 100));
			}
		};
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	public static void stop(Context context) {
		context.unregisterReceiver(receiver);
		receiver = null;
	}
	
	private static void record(int level) {
		synchronized (history) {
			if (history.isEmpty() || history.get(history.size() - 1)[1] != level) {
				if (history.size() == MAX)
					history.remove(0);
				history.add(new long[] { System.currentTimeMillis(), level });
			}
		}
	}
}
