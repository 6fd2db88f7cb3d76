/*
 * Widget and service tests. Each test starts from a battery state and a bound widget, then sends
 * the broadcasts that drive the service: ticks, power changes, screen on and off, clicks and
 * widget removal. The tests check BatteryState's fields, the colours in the widget's bitmap,
 * started and stopped components, and the notifications that BatteryState.checkNotifications
 * posts.
 */
package net.cyneria.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import net.cyneria.android.battery.Panel2;

public class WidgetTest extends AppTest {

	/**
	 * Exact colours the tests expect in the widget bitmap for each battery state.
	 */
	private static final int GREEN = 0xFF00C000, YELLOW = 0xFFFFFF00, RED = 0xFFFF0000, BLUE = 0xFF0000FF;
	private static final String CLICK = "net.cyneria.android.batterys.CLICK";

	private int startWidget(int level, boolean plugged, int temperature) {
		battery(level, plugged, temperature);
		int widget = placeWidget();
		startService();
		// Two seconds of looper time let delayed work posted at startup run before the test
		// asserts.
		idle(2);
		return widget;
	}

	@Test
	public void placedWidgetStartsTheServiceAndShowsTheLevel() {
		int widget = startWidget(80, false, 305);
		Bitmap bitmap = gauge(widget);
		assertEquals(80, BatteryState.level);
		// Without a click, temperatura_mostrada stays at -1 and the gauge shows the level.
		assertEquals(-1, BatteryState.temperatura_mostrada);
		assertEquals(32, bitmap.getWidth());
		assertTrue(has(bitmap, GREEN));
		assertFalse(has(bitmap, BLUE));
	}

	@Test
	public void ticksAndPowerChangesRefreshTheWidgetUntilTheScreenGoesOff() {
		int widget = startWidget(80, false, 305);
		battery(10, false, 305);
		broadcast(Intent.ACTION_TIME_TICK);
		assertTrue(has(gauge(widget), RED));
		battery(40, true, 305);
		broadcast(Intent.ACTION_POWER_CONNECTED);
		assertTrue(has(gauge(widget), BLUE));
		battery(40, false, 305);
		broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertTrue(has(gauge(widget), YELLOW));
		assertFalse(has(gauge(widget), BLUE));

		// While the screen is off, ticks are expected to leave the level at 40; SCREEN_ON then
		// refreshes it to 90.
		broadcast(Intent.ACTION_SCREEN_OFF);
		battery(90, false, 305);
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(40, BatteryState.level);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(90, BatteryState.level);
	}

	@Test
	public void clickShowsTheTemperatureAndASecondClickOpensThePanel() {
		startWidget(80, false, 316);
		Ajustes.getInstance(app).setClickMode(1);
		broadcast(CLICK);
		// 316 tenths is 31.6 °C, and the display value is expected to be rounded to 32. In click
		// mode 1 the second click opens Panel2, and after two seconds the display returns to -1.
		assertEquals(32, BatteryState.temperatura_mostrada);
		broadcast(CLICK);
		assertEquals(Panel2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		idle(2);
		assertEquals(-1, BatteryState.temperatura_mostrada);

		Ajustes.getInstance(app).setTemperatureUnit(1);
		broadcast(CLICK);
		// With unit 1 the value is in Fahrenheit: 31.6 × 9 / 5 + 32 = 88.88, expected as 89.
		assertEquals(89, BatteryState.temperatura_mostrada);
		idle(2);

		Ajustes.getInstance(app).setClickMode(0);
		broadcast(CLICK);
		// In click mode 0 a click opens the panel directly and never sets a display value.
		assertEquals(-1, BatteryState.temperatura_mostrada);
		assertEquals(Panel2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removingTheWidgetStopsTheService() {
		startWidget(80, false, 305);
		broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
		assertEquals(Servicio.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void serviceStopsWithNoWidgetLeft() {
		battery(80, false, 305);
		// No widget is bound, so getAppWidgetIds is empty; this is the case in which
		// BatteryState.updateWidget calls Servicio.stopWidget.
		broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		startService();
		assertEquals(Servicio.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void crossedThresholdPostsOneNotificationUntilItClears() throws Exception {
		Ajustes.getInstance(app).setMaxNotify(90);
		startWidget(95, true, 305);
		ShadowNotificationManager notifications = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("Battery charged: 95 %", notification.extras.getString(Notification.EXTRA_TEXT));
		// Dismissing the notification clears it, but notified[0] stays true while the level is
		// still at or above 90, so the next tick posts nothing.
		notification.deleteIntent.send();
		idle(0);
		assertEquals(0, notifications.size());
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(0, notifications.size());

		// 85 is below 90, so the condition clears and notified[0] resets; at 92 the notification
		// is posted once again.
		battery(85, true, 305);
		broadcast(Intent.ACTION_TIME_TICK);
		battery(92, true, 305);
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(1, notifications.size());
		notifications.getAllNotifications().get(0).contentIntent.send();
		idle(0);
		assertEquals(0, notifications.size());
		assertEquals(Panel2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachThresholdHasItsOwnCondition() {
		Ajustes ajustes = Ajustes.getInstance(app);
		ajustes.setMaxNotify(90);
		ajustes.setMinNotify(20);
		ajustes.setTempNotify(40);
		// At 95 % unplugged and 39.9 °C, no condition holds: full needs the device plugged in, low
		// needs 20 % or less, and the temperature needs 40 °C or more.
		startWidget(95, false, 399);
		ShadowNotificationManager notifications = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(0, notifications.size());
		// At 20 % but plugged in, the low condition fails because it requires the device to be
		// unplugged.
		battery(20, true, 399);
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(0, notifications.size());
		battery(20, false, 399);
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals("Battery low: 20 %", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		battery(50, false, 400);
		broadcast(Intent.ACTION_TIME_TICK);
		// 400 tenths is 40.0 °C, which reaches the threshold of 40. All three thresholds post
		// under the one NOTIFICATION id, so this message replaces the low-battery one at index 0.
		assertEquals("Battery temperature: 40.0 °C / 104.0 °F", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
