/*
 * Base class for the Robolectric tests of the widget, the service and the panel. Each test gets
 * the test application, then drives the app as the system would: it sends the sticky battery
 * broadcast, binds a widget and replays the widget broadcasts, and creates the service from the
 * start request the app recorded. After every broadcast the main looper is idled, so that
 * receivers and posted work run before a test asserts. A running service is destroyed after each
 * test so that its receivers do not reach the next one; Ajustes and Averager key their static
 * state on the application context, so each test's new application gets fresh instances.
 */
package net.cyneria.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import net.cyneria.android.batterys.R;

/** What the tests share: the battery broadcast, a placed widget and the service as the system runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected Application app;
	/**
	 * Null until startService runs; stopService only destroys it when the service reports itself
	 * running.
	 */
	protected ServiceController<Servicio> service;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopService() {
		if (ServicioMinutero.isRunning())
			service.destroy();
	}

	/** Sends the sticky battery broadcast, temperature in tenths of a degree. */
	protected void battery(int level, boolean plugged, int temperature) {
		// Scale 100 makes the level the percent directly, e.g. 76 gives BatteryState.level 76. The
		// broadcast must be sticky, because BatteryState.getBattery reads it by registering a null
		// receiver.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		// idle(0) runs the main-looper tasks that are due now without moving the clock, so
		// registered receivers have the broadcast when this returns.
		idle(0);
	}

	/** Places one widget, then sends the provider what the launcher sends. */
	protected int placeWidget() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = 1;
		shadowOf(manager).bindAppWidgetId(id, new ComponentName(app, AppWidgetProvider.class));
		// ENABLED comes before UPDATE, the same order the launcher uses; the returned id is the
		// one that gauge reads.
		broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
		broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		return id;
	}

	/** Creates the service that the app asked the system to start. */
	protected void startService() {
		// This pops the intent the app passed to startService. Robolectric does not run services
		// by itself, so the test drives onCreate and then onStartCommand with flags 0 and start id
		// 1.
		Intent intent = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(Servicio.class, intent).create().startCommand(0, 1);
		idle(0);
	}

	protected void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		idle(0);
	}

	protected void idle(int seconds) {
		// idleFor moves the main looper's clock forward and runs every task that falls due within
		// that time, delayed ones included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected Bitmap gauge(int widget) {
		// getViewFor applies the RemoteViews last sent for that widget; R.id.Imagen is the view
		// that BatteryState sets the gauge bitmap on.
		ImageView image = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.Imagen);
		return ((BitmapDrawable)image.getDrawable()).getBitmap();
	}

	/**
	 * Only an exact ARGB match counts, so blended edge pixels never match. The scan stops at the
	 * first hit.
	 */
	protected static boolean has(Bitmap bitmap, int color) {
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color)
					return true;
		return false;
	}
}
