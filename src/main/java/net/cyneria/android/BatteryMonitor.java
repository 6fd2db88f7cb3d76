/*
 * Made with the panel: reads the battery broadcast into BatteryState, so the panel shows the
 * battery as it is even while the service is not running.
 */
package net.cyneria.android;

import android.content.Context;

public class BatteryMonitor {
	
	public BatteryMonitor(Context context) {
		BatteryState.getBattery(context);
	}
}
