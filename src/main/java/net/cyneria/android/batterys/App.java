package net.cyneria.android.batterys;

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

/**
 * Shared battery state read from the sticky battery broadcast; -1 means not yet read.
 */
public class App
{
	public final static String TIPO_KEY = "tipo_click";
	private static int battery_level = -1;
	public static int temperatura_mostrada = -1;
	public static int temperatura_medida = -1;
	public static int voltage = -1;
	public static boolean cargando = true;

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

	public static void setTemperaturaMostrada(int t) {
		temperatura_mostrada = t;
	}
	public static int getTemperaturaMedida() {
		return temperatura_medida;
	}

	private static void getBattery( Context context )
	{
		// A null receiver returns the last sticky ACTION_BATTERY_CHANGED without registering
		// anything.
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (intent==null) return;

		int level = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", 100);
		// Scales to a percent, e.g. level 45 of scale 50 gives 90. If level is missing, -1*100/100
		// gives -1, which the painter skips.
		battery_level = level * 100 / scale;
		Log.v("BATERIA LEVEL", ""+level + " / "+scale);
		
		// Temperature comes in tenths of a degree, e.g. 305 means 30.5.
		temperatura_medida = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1 );
		voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED ,0);
		// EXTRA_PLUGGED is 0 on battery, so any plug type counts as charging.
		cargando = status!=0;

		Log.v("BATERIA", "TEMP "+temperatura_medida);
		Log.v("BATERIA", "VOLT "+voltage);
		Log.v("BATERIA", "PLUG "+cargando);
	}

	/**
	 * With no widgets placed there is nothing to draw, so the service is stopped.
	 */
	public static synchronized void updateAll( Context context )
	{
		AppWidgetManager m = AppWidgetManager.getInstance(context);
		int[] wids = m.getAppWidgetIds(new ComponentName(context, AppWidgetProvider.class));
		if (wids.length>0) {
			updateAll( context, wids );
		}
		else {
			Servicio.stopService(context);
		}
	}

	private static void updateAll( Context context, int[] wids )
	{
		getBattery(context);

		Bitmap bitmap = PintorExtra.getBitmapBatery(context,battery_level,temperatura_mostrada,cargando);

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
		// Request code 0 and a fixed action mean every widget shares one PendingIntent.
		PendingIntent pending_intent = PendingIntent.getBroadcast(context,0,click_intent,0);
		views.setOnClickPendingIntent(R.id.Imagen, pending_intent);
	}
}
