/*
 * Handles the buttons and options menu shared by the settings activities: help opens a URL from
 * resources, about shows AboutDialog, and another button opens a market details page.
 */
package net.cyneria.android.battery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import net.cyneria.android.batterys.AboutDialog;
import net.cyneria.android.batterys.R;

public class MainBase extends MainMakro implements View.OnClickListener {
	
	private void openHelp() {
		startIntentSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_help))));
	}
	
	private void showAboutDialog() {
		(new AboutDialog(this)).show();
	}
	
	/**
	 * Returns true only when startActivity threw nothing; any exception, such as no app able to
	 * handle the intent, is swallowed and gives false.
	 */
	private boolean startIntentSafely(Intent intent) {
		boolean b = false;
		try {
			startActivity(intent);
			b = true;
		} catch (Exception x) {
		}
		return b;
	}
	
	@Override
	public void onClick(View view) {
		// Ids not listed fall through with no action; the subclass sends its unhandled ids here.
		switch (view.getId()) {
		case R.id.launch_pro:
			startIntentSafely(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.cyneria.android.batteryp")));
			break;
			
		case R.id.launch_about:
			showAboutDialog();
			break;
			
		case R.id.launch_help:
			openHelp();
			break;
			
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.About:
        	showAboutDialog();
        	break;
        case R.id.Help:
        	openHelp();
        	break;
        }
        // Returns true for every item, including unhandled ones.
        return true;
    }
}
