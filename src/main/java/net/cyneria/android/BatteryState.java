/*
 * Keeps the latest battery readings in static fields that the widget, the panel and the service
 * read, and redraws the home-screen widget from them. getBattery reads the last battery broadcast
 * into those fields. updateWidget first looks for placed widgets and stops the widget service when
 * there are none. Otherwise it refreshes the readings, raises any threshold notifications, and
 * sets a freshly painted bitmap with a click broadcast on every widget.
 */
package net.cyneria.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import net.cyneria.android.batterys.PintorExtra;
import net.cyneria.android.batterys.R;

public class BatteryState
{
	public final static String TIPO_KEY = "tipo_click";
	/**
	 * Percent of full charge; stays -1 until getBattery has run with a broadcast.
	 */
	public static int level = -1;
	/**
	 * Set only through setDisplayValue and handed to the painter, so the widget can show a value
	 * other than the measured one.
	 */
	public static int temperatura_mostrada = -1;
	/**
	 * Tenths of a degree Celsius, as the broadcast gives them; getCelsius turns 315 into 31.5.
	 */
	public static int temperatura_medida = -1;
	public static int voltage = -1;
	public static boolean plugged = true;
	/** Mean current in mA, kept by graficos.Averager while the service runs. */
	public static int current = 0;
	public static String status = "";
	public static String technology = "";
	public static String health = "";
	private static final String[] STATUS = { "", "Unknown", "Charging", "Discharging", "Not charging", "Full" };
	private static final String[] HEALTH = { "", "Unknown", "Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold" };
	/** Per threshold (full, low, temperature): notified since its condition last cleared. */
	private static final boolean[] notified = new boolean[3];

	public static int getClick( Context context ) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt(TIPO_KEY,0);
	}
	public static void setClick(Context context, int tipo) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(TIPO_KEY,tipo);
		ed.commit();
	}

	public static void setDisplayValue(int t) {
		temperatura_mostrada = t;
	}
	public static int getTemperaturaMedida() {
		return temperatura_medida;
	}
	public static int getLevel() {
		return level;
	}
	public static float getCelsius() {
		return temperatura_medida / 10f;
	}
	public static float getFahrenheit() {
		return getCelsius() * 9 / 5 + 32;
	}
	public static String getTemperatureText() {
		return format(getCelsius());
	}
	/**
	 * Used for whole-degree thresholds: 40 gives "40.0 °C / 104.0 °F".
	 */
	public static String formatTemperature(int celsius) {
		return format(celsius);
	}
	private static String format(float celsius) {
		return String.format("%.1f °C / %.1f °F", celsius, celsius * 9 / 5 + 32);
	}

	static void getBattery( Context context )
	{
		// Passing a null receiver registers nothing; it returns the last sticky battery broadcast,
		// or null if there is none yet.
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (intent==null) return;

		int level = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", 100);
		// Scales the raw level to percent with integer division: level 150 on scale 200 gives 75,
		// and 199 of 200 gives 99.
		BatteryState.level = level * 100 / scale;
		Log.v("BATERIA LEVEL", ""+level + " / "+scale);
		
		temperatura_medida = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1 );
		voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED ,0);
		// Any nonzero plug source (AC, USB or wireless) counts as plugged; 0 means on battery.
		plugged = status!=0;
		BatteryState.status = text(STATUS, intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
		technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		health = text(HEALTH, intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));

		Log.v("BATERIA", "TEMP "+temperatura_medida);
		Log.v("BATERIA", "VOLT "+voltage);
		Log.v("BATERIA", "PLUG "+plugged);
	}

	private static String text( String[] names, int code ) {
		// A code outside the table is shown as its number, so health 9 reads "9".
		return (code>=0 && code<names.length) ? names[code] : ""+code;
	}

	public static synchronized void updateWidget( Context context )
	{
		AppWidgetManager m = AppWidgetManager.getInstance(context);
		int[] wids = m.getAppWidgetIds(new ComponentName(context, AppWidgetProvider.class));
		if (wids.length>0) {
			updateWidget( context, wids );
		}
		else {
			Servicio.stopWidget(context);
		}
	}

	private static void updateWidget( Context context, int[] wids )
	{
		// The battery is read before notifications and painting so that both use the same fresh
		// values.
		getBattery(context);
		checkNotifications(context);

		Bitmap bitmap = PintorExtra.getBitmapBatery(context,level,temperatura_mostrada,plugged);

		// actualizo widget
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget);
		views.setImageViewBitmap(R.id.Imagen, bitmap );
		putIntent(context,views);
		
		AppWidgetManager.getInstance(context).updateAppWidget(wids,views);
		
		Log.i("UPDATE", "updateAll");
	}
	
	private static void putIntent(Context context, RemoteViews views)
	{
		Intent click_intent = new Intent(AppWidgetProvider.CLICK);
		// Request code 0 and no flags give one shared PendingIntent, so a click on any widget
		// sends the same CLICK broadcast.
		PendingIntent pending_intent = PendingIntent.getBroadcast(context,0,click_intent,0);
		views.setOnClickPendingIntent(R.id.Imagen, pending_intent);
	}

	/**
	 * Thresholds of -1 are none: full charge (plugged, level at or above it), low battery
	 * (unplugged, level at or below it), temperature (°C at or above it).
	 */
	private static void checkNotifications( Context context )
	{
		Ajustes ajustes = Ajustes.getInstance(context);
		int max = ajustes.getMaxNotify(), min = ajustes.getMinNotify(), temp = ajustes.getTempNotify();
		// The indices 0, 1 and 2 select the slots of notified, in the order full, low,
		// temperature.
		notify(context, 0, max!=-1 && plugged && level>=max, context.getString(R.string.notify_full, level));
		notify(context, 1, min!=-1 && !plugged && level<=min, context.getString(R.string.notify_low, level));
		notify(context, 2, temp!=-1 && getCelsius()>=temp, context.getString(R.string.notify_temp, getTemperatureText()));
	}

	private static void notify( Context context, int which, boolean crossed, String text )
	{
		// A notification fires only when its condition becomes true, and the flag resets only when
		// it clears. For example, with a low threshold of 15, unplugged at 15 notifies, 14 stays
		// silent, plugging in resets the flag, and unplugging at 12 notifies again.
		if (!crossed) {
			notified[which] = false;
		} else if (!notified[which]) {
			notified[which] = true;
			Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent("net.cyneria.android.batterys.NOTCLICK"), 0))
				.setDeleteIntent(PendingIntent.getBroadcast(context, 0, new Intent("net.cyneria.android.batterys.NOTNOT"), 0))
				.getNotification();
			((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION, notification);
		}
	}

	/**
	 * Cancelling removes the shown notification but leaves the notified flags as they are, so a
	 * condition that stays true is not posted again.
	 */
	public static void clearNotification( Context context )
	{
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION);
	}

	private static final int NOTIFICATION = 1;
}
