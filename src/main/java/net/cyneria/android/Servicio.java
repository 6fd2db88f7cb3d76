/*
 * Runs as a service whose static entry points are called from the widget receiver; a null instance
 * means the service is not running, so those calls start it instead. A widget click posts the
 * service itself to its handler, and run() alternates between showing the rounded temperature and
 * restoring the normal display two seconds later, while the showingTemperature flag keeps
 * refreshWidget from overwriting the temperature during that window.
 */
package net.cyneria.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import net.cyneria.android.battery.Panel2;
import net.cyneria.android.graficos.Averager;
import net.cyneria.android.graficos.ScrollState;

public class Servicio extends ServicioConector implements Runnable {
	
	protected Handler handler;
	/**
	 * True only during the two-second temperature display started by run().
	 */
	private boolean showingTemperature = false;
	/**
	 * 0 shows Celsius, any other value Fahrenheit; copied from the temperature unit setting on
	 * each click.
	 */
	private int unit = 0;
	
	public static void updateWidget(Context contexto) {
		Servicio servicio = (Servicio)Servicio.single;
		if (servicio == null) {
			startService(contexto, Servicio.class);
		} else {
			servicio.refreshWidget();
		}
	}
	
	public static void stopWidget(Context contexto) {
		stopService(contexto, Servicio.class);
	}
	
	public static void click(Context contexto) {
		final Servicio servicio = (Servicio)Servicio.single;
		
		if (servicio == null) {
			updateWidget(contexto);
		} else {
			if (BatteryState.getLevel() >= 0) {
				final Ajustes ajustes = Ajustes.getInstance(contexto);
				// A click during a running temperature display, or with click mode 0, goes to
				// clickRunnable instead.
				if (ajustes.getClickMode() > 0 && !servicio.showingTemperature) {
					servicio.unit = ajustes.getTemperatureUnit();
					servicio.handler.post(servicio);
				} else {
					servicio.handler.post(servicio.clickRunnable);
				}
			}
		}
	}

	public static void openPanel(Context contexto) {
		final Intent intent = new Intent(contexto, ActivityClasses.notificationActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contexto.startActivity(intent);
	}
	
	@Override
	public final void refreshWidget() {
		if (!showingTemperature) {
			BatteryState.updateWidget(getBaseContext());
		}
	}
	
	@Override
	public final void setRunning(boolean running) {
		Ajustes.getInstance(this).setRunning(running);
		refreshWidget();
	}
	
	@Override
	public final void scheduleRefresh() {
		refreshWidget();
	}
	
	@Override
	public void onCreate() {
		// Created before run() at the end of onCreate, which posts a delayed call on it.
		handler = new Handler();
		super.onCreate();
		ScrollState.start(this);
		Averager.start(this);
		// With showingTemperature false this starts a temperature display at service start, in
		// Celsius since unit is still 0.
		run();
		Panel2.loadPreferences(this);
	}
	
	@Override
	public void onDestroy() {
		ScrollState.stop(this);
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		
	}
	
	// Shows the temperature on the widget for two seconds, then restores the normal display
	@Override
	public void run() {
			if (showingTemperature) {
				BatteryState.setDisplayValue(-1);
				BatteryState.updateWidget(getBaseContext());
				showingTemperature = false;
			} else {
				showingTemperature = true;
				// Rounds half up for positive values, e.g. 31.6 + 0.5 = 32.1 truncates to 32.
				if (unit == 0)
					BatteryState.setDisplayValue((int)(BatteryState.getCelsius()+0.5f));
				else
					BatteryState.setDisplayValue((int)(BatteryState.getFahrenheit()+0.5f));
				BatteryState.updateWidget(getBaseContext());
				handler.postDelayed(this, 2000);
			}
	}
	
	public Runnable clickRunnable = new ClickRunnable(this);
}
