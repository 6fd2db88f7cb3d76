/*
 * The activities that the service, the notification and the panel open.
 */
package net.cyneria.android;

import net.cyneria.android.battery.Main;
import net.cyneria.android.battery.Panel2;

public class ActivityClasses {
	public static final Class<?> settingsActivity = Main.class;
	public static final Class<?> notificationActivity = Panel2.class;
}
