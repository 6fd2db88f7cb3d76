/*
 * Receives widget broadcasts. A CLICK action goes to Servicio.click, and an update broadcast goes
 * to Servicio.startService, which starts the service or refreshes the widget if it already runs.
 */
package net.cyneria.android.batterys;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppWidgetProvider extends BroadcastReceiver
{

	public static final String CLICK = "net.cyneria.android.batterys.CLICK";
	private static final String TAG = "BATTERY_WP";

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		Log.v(TAG,action);
		
		if (CLICK.equals(action) )
		{
			Servicio.click(context);
		}
		
		final boolean enabled = AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action);
		final boolean disabled = AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action);
		// Update broadcasts are routed through startService, so they also recreate the service
		// when it is not running.
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			Servicio.startService( context );
		}
	}
	

}
