/*
 * The app's settings over the default SharedPreferences. Widget size, click mode and temperature
 * unit are indices into their lists (0 by default); the notification thresholds are -1 for none.
 */
package net.cyneria.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Ajustes {
	
	private static Ajustes instance = null;
	
	/** One instance per application; a new application (as in each test) gets its own. */
	public static synchronized Ajustes getInstance(Context context) {
		final Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new Ajustes(app);
		return instance;
	}
	
	private final Context context;
	private final SharedPreferences prefs;
	
	private Ajustes(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	private void put(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
	
	public int getWidgetSize() { return prefs.getInt("size", 0); }
	public void setWidgetSize(int size) { put("size", size); }
	
	public int getClickMode() { return prefs.getInt("click", 0); }
	public void setClickMode(int mode) { put("click", mode); }
	
	public int getTemperatureUnit() { return prefs.getInt("unit", 0); }
	public void setTemperatureUnit(int unit) { put("unit", unit); }
	
	public int getTempNotify() { return prefs.getInt("temp_notify", -1); }
	public void setTempNotify(int celsius) { put("temp_notify", celsius); }
	
	public int getMaxNotify() { return prefs.getInt("max_notify", -1); }
	public void setMaxNotify(int level) { put("max_notify", level); }
	
	public int getMinNotify() { return prefs.getInt("min_notify", -1); }
	public void setMinNotify(int level) { put("min_notify", level); }
	
	public void hideTemporal() { prefs.edit().putBoolean("temporal_hidden", true).commit(); }
	public boolean isTemporalHidden() { return prefs.getBoolean("temporal_hidden", false); }
	
	public void setRunning(boolean running) { prefs.edit().putBoolean("running", running).commit(); }
}
