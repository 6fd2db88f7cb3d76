/*
 * Launcher activity that, after the shared setup, shows the about dialog when
 * AboutDialog.shouldShow allows it.
 */
package net.cyneria.android.battery;

import android.os.Bundle;

public class Main extends MainComun {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if (AboutDialog.shouldShow(this))
			(new AboutDialog(this)).show();
	}
}
