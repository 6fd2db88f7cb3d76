/*
 * Base service that publishes its live instance in the static single, so static helpers can test
 * whether it runs and reach it. onCreate wires a ReceiverPan with the service itself as the tick
 * callback, and onDestroy ends it. runTick and onOrientation are hooks for subclasses.
 * onConfigurationChanged turns configuration changes into orientation flips.
 */
package net.cyneria.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

public class ServicioMinutero extends Service implements ReceiverTick.RunTick {
	
	private final static String TAG = "ServicioMinutero";
	private ReceiverPan receiver_pan;

	/**
	 * Set in onCreate and cleared in onDestroy; startService and stopService send their intent
	 * only when this says it is needed.
	 */
	protected static ServicioMinutero single = null;
	public static boolean isRunning() {
		return single!=null;
	}
	
	// controla el servicio
	public static void startService( Context context, Class clase ) {
		if (single==null) {
			Intent svc = new Intent(context, clase);
			context.startService(svc);
		}
	}
	public static void stopService( Context context, Class clase ) {
		if (single!=null) {
			Intent svc = new Intent(context, clase);
			context.stopService(svc);
		}
	}

	public static void log_v( String tag, String msg ) {
		Log.v( tag, msg );
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public void onCreate() {
		super.onCreate();
		single = this;
		// The service is the RunTick callback, so tick events reach runTick, which subclasses
		// override.
		receiver_pan = new ReceiverPan( this );
		receiver_pan.init(this);
		log_v( TAG, "onCreate" );
	}
	
	public void onDestroy() {
		log_v( TAG, "onDestroy" );
		// Unregisters the receivers with the same context that registered them, before the
		// reference and single are cleared.
		receiver_pan.end(this);
		receiver_pan = null;
		
		single = null;
		super.onDestroy();
	}
	
	public void runTick() {
		log_v( TAG, "runTick" );
	}

	/**
	 * Starts false, so a first portrait configuration reports nothing and only a switch to
	 * landscape calls onOrientation(true).
	 */
	private boolean landscape = false;
	@Override
	public void onConfigurationChanged(Configuration cfg) {
		// solo avisa cuando la orientacion cambia realmente
		if (landscape) { if (cfg.orientation==Configuration.ORIENTATION_PORTRAIT) { landscape = false; onOrientation(landscape); } }
		else if (cfg.orientation==Configuration.ORIENTATION_LANDSCAPE) { landscape=true; onOrientation(landscape); }
		super.onConfigurationChanged(cfg);
	}
	
	protected void onOrientation( boolean landscape ) {
		log_v( TAG, "Landscape = "+landscape );
	}
	
	public boolean isLandscape() {
		return landscape;
	}

}
