/*
 * Routes broadcasts for the home-screen widget and its notification to static helpers on
 * BatteryState and Servicio: enable and update start or refresh the service, disable stops it, a
 * click goes to Servicio.click, and notification actions clear the notification; a click on the
 * notification also opens the panel.
 */
package net.cyneria.android;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppWidgetProvider extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final String action = intent.getAction();

		// Actions are tested with separate ifs, not else-if; they are all distinct strings, so at
		// most one branch runs per broadcast.
		if ("net.cyneria.android.batterys.NOTNOT".equals(action)) {
			BatteryState.clearNotification(context);
		}

		if ("net.cyneria.android.batterys.NOTCLICK".equals(action)) {
			BatteryState.clearNotification(context);
			Servicio.openPanel(context);
		}

		if (CLICK.equals(action)) {
			Servicio.click(context);
		}

		if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
			
		}

		if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
			Servicio.updateWidget(context);
		}

		if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			Servicio.stopWidget(context);
		}

		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			Servicio.updateWidget(context);
		}
	}
	
	static final String CLICK = "net.cyneria.android.batterys.CLICK";
}
