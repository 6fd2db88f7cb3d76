/*
 * Smoke run of the whole app: it sets the battery to 76 % and 31.2 °C unplugged, places the
 * widget, starts the service and opens the package's launch activity. It prints the settings
 * labels and the widget bitmap's size instead of asserting anything.
 */
package net.cyneria.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.cyneria.android.battery.Main;
import net.cyneria.android.batterys.R;

/** Starts the app as a user does, under Robolectric: places the widget, opens the launcher's activity. */
public class StartApp extends AppTest {

	@Test
	public void start() {
		battery(76, false, 312);
		int widget = placeWidget();
		startService();
		idle(2);
		// The launch intent resolves through the manifest, so the printed class name shows which
		// activity the launcher opens.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		System.out.println("Settings screen (" + launch.getComponent().getClassName() + "):");
		for (int id : new int[] { R.id.SizeWidget, R.id.ClickWidget, R.id.TipoGrados, R.id.infolauncher, R.id.TempNotify, R.id.MaxNotify, R.id.MinNotify })
			System.out.println("  " + main.getResources().getResourceEntryName(id) + ": " + ((TextView)main.findViewById(id)).getText());
		Bitmap bitmap = gauge(widget);
		System.out.println("Widget: gauge at " + BatteryState.level + " %, " + bitmap.getWidth() + " x " + bitmap.getHeight() + " px");
	}
}
