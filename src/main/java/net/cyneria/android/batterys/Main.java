/*
 * Main activity with a spinner choosing what a widget tap does and a button opening a store page.
 * The chosen position is stored with BatteryState.setClick when the activity pauses and restored
 * when it resumes. Servicio.click reads it, and positions 1 and up make a tap show the
 * temperature.
 */
package net.cyneria.android.batterys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import net.cyneria.android.BatteryState;

public class Main extends MainBase implements View.OnClickListener
{
	protected Spinner spin;
	
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        spin = (Spinner)findViewById(R.id.launcher);
        ((Button)findViewById(R.id.launch_pro)).setOnClickListener(this);
    }
    
	@Override
	protected void onPause() {
		// Saving on pause makes the choice take effect once the user leaves this screen.
		BatteryState.setClick( this, spin.getSelectedItemPosition() );
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		spin.setSelection( BatteryState.getClick(this) );
	}

	@Override
	public void onClick(View arg0) {
		launch( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.cyneria.android.batteryp")));
	}

	
	protected boolean launch( Intent intent ) {
		boolean b = false;
		try {
			startActivity(intent);
			b = true;
		} catch( Exception e ) {}
		return b;
	}
}
