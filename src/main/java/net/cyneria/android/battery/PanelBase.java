/*
 * Two-tab battery panel: the first tab lists current values from BatteryState's static fields, the
 * second shows panel2, refreshed by invalidation. Tabs are marked by swapping the two backgrounds
 * captured in onCreate, so tab1's original background stands for the selected tab. An optional
 * temporal view appears only with the second tab until the user dismisses it, which is saved in
 * Ajustes.
 */
package net.cyneria.android.battery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.cyneria.android.ActivityClasses;
import net.cyneria.android.Ajustes;
import net.cyneria.android.BatteryMonitor;
import net.cyneria.android.BatteryState;
import net.cyneria.android.batterys.R;
import net.cyneria.android.graficos.ScrollState;

public class PanelBase extends Activity {
	
	private void updateBatteryInfo() {
		
		// Only visible panels are filled; onResume and the first tab's switch call this to bring
		// the shown one up to date.
		if (panel1.getVisibility() == View.VISIBLE) {
			setLabel(R.id.Level, BatteryState.level + " %");
			setLabel(R.id.Voltage, BatteryState.voltage + " mV");
			setLabel(R.id.Temperature, BatteryState.getTemperatureText());
			setLabel(R.id.Current, BatteryState.current + " mA");
			setLabel(R.id.Plugged, BatteryState.plugged ? "True" : "False");
			setLabel(R.id.Status, BatteryState.status);
			setLabel(R.id.Technology, BatteryState.technology);
			setLabel(R.id.Health, BatteryState.health);
		}
		if (panel2.getVisibility() == View.VISIBLE) {
			panel2.invalidate();
		}
	}
	
	private void setLabel(int resourceId, CharSequence text) {
		((TextView)findViewById(resourceId)).setText(text);
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Temporal:
			// The dismissal is saved, so onCreate skips the view on later openings.
			Ajustes.getInstance(this).hideTemporal();
			view.setVisibility(View.INVISIBLE);
			temporalView = null;
			break;
		case R.id.LinkSettings:
			startActivity(new Intent(this, ActivityClasses.settingsActivity));
			break;
		case R.id.LinkUsage:
			final Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
			// Checks that some activity handles the intent, since startActivity would throw if
			// none did.
			if (getPackageManager().resolveActivity(intent, 0) != null) 
				startActivity(intent);
			break;
		}
	}
	
	public void onClickSolapa(View view) {
		switch (view.getId()) {
		case R.id.Solapa1:
			panel1.setVisibility(View.VISIBLE);
			panel2.setVisibility(View.INVISIBLE);
			tab1.setBackgroundDrawable(selectedTabBackground);
			tab2.setBackgroundDrawable(otherTabBackground);
			if (temporalView != null)
				temporalView.setVisibility(View.INVISIBLE);
			updateBatteryInfo();
			break;
		case R.id.Solapa2:
			
			// Resets the scroll offsets so the second panel opens unscrolled.
			ScrollState.offset = ScrollState.baseOffset = 0;

			panel1.setVisibility(View.INVISIBLE);
			panel2.setVisibility(View.VISIBLE);
			tab2.setBackgroundDrawable(selectedTabBackground);
			tab1.setBackgroundDrawable(otherTabBackground);
			if (temporalView != null)
				temporalView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		
		// Landscape needs a wider-than-tall screen at least 480 dp high, e.g. 1280x800 pixels at
		// density 2 is 400 dp, so portrait.
		landscape = ((metrics.widthPixels > metrics.heightPixels) && ((int)(metrics.heightPixels / metrics.density) > 479));

		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must precede setContentView, as Android requires window features before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panel2);
		panel1 = findViewById(R.id.Panel1);
		panel2 = findViewById(R.id.Panel2);
		tab1 = findViewById(R.id.Solapa1);
		tab2 = findViewById(R.id.Solapa2);
		selectedTabBackground = tab1.getBackground();
		otherTabBackground = tab2.getBackground();
		panel1.setVisibility(View.VISIBLE);
		panel2.setVisibility(View.INVISIBLE);
		// temporalView stays null when hidden, and the tab handlers check for that.
		if (!Ajustes.getInstance(this).isTemporalHidden()) 
			temporalView = findViewById(R.id.Temporal);
		
		batteryMonitor = new BatteryMonitor(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		updateBatteryInfo();
		super.onResume();
	}
	
	View panel1;
	View panel2;
	View tab1;
	View tab2;
	Drawable selectedTabBackground;
	Drawable otherTabBackground;
	View temporalView = null;
	private BatteryMonitor batteryMonitor;

	/**
	 * Static, so it holds the last computed value for every instance.
	 */
	public static boolean landscape = false;
}
