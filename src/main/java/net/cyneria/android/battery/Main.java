/*
 * Launcher activity that, after the shared setup, shows the about dialog when
 * AboutDialog.isCheckedStartup allows it.
 */
package net.cyneria.android.battery;

import android.os.Bundle;

import net.cyneria.android.batterys.AboutDialog;

public class Main extends MainComun {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if (AboutDialog.isCheckedStartup(this))
			(new AboutDialog(this)).show();
	}
}
