/*
 * Base activity that sets layoutId to the main layout in onCreate, so subclasses must read it only
 * after calling super.onCreate.
 */
package net.cyneria.android.battery;

import android.app.Activity;
import android.os.Bundle;

import net.cyneria.android.batterys.R;

public class MainMakro extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutId = R.layout.main;
	}
	
	int layoutId;
}
