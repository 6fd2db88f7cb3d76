/*
 * Keeps BatteryState.current at the mean, in mA, of the battery's current (BatteryManager's
 * CURRENT_NOW, in µA) read at each battery broadcast since the service first started.
 */
package net.cyneria.android.graficos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import net.cyneria.android.BatteryState;

public class Averager extends BroadcastReceiver {
	
	private static Context registered = null;
	private static long sum = 0;
	private static int count = 0;
	
	/** Registers once per application; CURRENT_NOW exists from API 21 on. */
	public static synchronized void start(Context context) {
		final Context app = context.getApplicationContext();
		if (registered != app && Build.VERSION.SDK_INT >= 21) {
			registered = app;
			sum = 0;
			count = 0;
			app.registerReceiver(new Averager(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		BatteryManager manager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
		final int now = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
		// Integer.MIN_VALUE says the battery gives no reading.
		if (now != Integer.MIN_VALUE) {
			sum += now;
			count++;
			BatteryState.current = (int)(sum / count / 1000);
		}
	}
}
