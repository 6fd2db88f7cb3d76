/*
 * Base activity that adds an options menu with an About item, and shows AboutDialog on create when
 * the startup preference asks for it.
 */
package net.cyneria.android.batterys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class MainBase extends Activity 
{
	/**
	 * Static, so the automatic dialog appears at most once per process, even when the activity is
	 * created again, for example after rotation.
	 */
	private static boolean flag_create = false;
	protected AboutDialog about;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AboutDialog.isCheckedStartup(this) && !flag_create) {
			flag_create = true;
			about = new AboutDialog(this);
			about.show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean b = true;
		switch (item.getItemId()) {
		case R.id.About:
			// Reuses the dialog from startup if there is one, and otherwise creates it lazily.
			if (about==null) about = new AboutDialog(this);
			about.show();
			break;
		default:
			break;
		}
		return b;
	}

}
