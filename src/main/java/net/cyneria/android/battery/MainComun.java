/*
 * Main settings screen: shows widget size, click mode and temperature unit chosen through context
 * menus, and the notification thresholds edited through NotifyDialog, all stored in Ajustes. Menu
 * item ids hold the setting in the high bits and the choice index in the low four bits.
 */
package net.cyneria.android.battery;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import net.cyneria.android.Ajustes;
import net.cyneria.android.BatteryState;
import net.cyneria.android.batterys.R;

public class MainComun extends MainBase {
	
	/**
	 * Refreshes the three choice labels and the launcher hint from Ajustes, then redraws the
	 * widget; the stored size, click and unit values must be valid indices into their string
	 * arrays.
	 */
	private void showChoices() {
		((TextView)findViewById(R.id.SizeWidget)).setText(getResources().getStringArray(R.array.size_list)[settings.getWidgetSize()]);
		((TextView)findViewById(R.id.ClickWidget)).setText(getResources().getStringArray(R.array.click_list)[settings.getClickMode()]);
		((TextView)findViewById(R.id.TipoGrados)).setText(getResources().getStringArray(R.array.temperature_list)[settings.getTemperatureUnit()]);
		((TextView)findViewById(R.id.infolauncher)).setText(settings.getClickMode() > 0 ? R.string.info_double : R.string.info_simple);
		BatteryState.updateWidget(this);
	}
	
	/**
	 * Writes the three notification thresholds into their labels; -1 means no threshold and shows
	 * "none".
	 */
	public final void showThresholds() {
		int tempNotify = settings.getTempNotify();
		((TextView)findViewById(R.id.TempNotify)).setText(tempNotify == -1 ? "none" : BatteryState.formatTemperature(tempNotify));
		int maxNotify = settings.getMaxNotify();
		((TextView)findViewById(R.id.MaxNotify)).setText(maxNotify == -1 ? "none" : maxNotify+" % ");
		int minNotify = settings.getMinNotify();
		((TextView)findViewById(R.id.MinNotify)).setText(minNotify == -1 ? "none" : minNotify+" % ");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.SizeWidget:
			openContextMenu(findViewById(R.id.SizeWidget));
			break;
		case R.id.TipoGrados:
			openContextMenu(findViewById(R.id.TipoGrados));
			break;
		case R.id.ClickWidget:
			openContextMenu(findViewById(R.id.ClickWidget));
			break;
		case R.id.TempNotify:
		case R.id.MaxNotify:
        case R.id.MinNotify:
	    	(new NotifyDialog(this, view.getId(), new NotifyListener(this))).show();
	    	break;
		case R.id.launch_test:
			break;
			
		// Other ids, such as the launch buttons, go to MainBase.
		default:
			super.onClick(view);
			break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, where MainMakro has already set layoutId.
        settings = Ajustes.getInstance(this);
        setContentView(layoutId);
        if (layoutId == R.layout.main) {
            registerForContextMenu(findViewById(R.id.SizeWidget));
            registerForContextMenu(findViewById(R.id.ClickWidget));
            registerForContextMenu(findViewById(R.id.TipoGrados));
        }
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// The base picks the setting (256 size, 512 click, 768 unit) and each item id is base plus
		// its array index, e.g. the second click choice gets 513.
		int base = 0;
		String title = null;
		String [] array = null;
		
		switch (view.getId()) {
		case R.id.ClickWidget:
			base = 512;
			title = getString(R.string.click_head);
			array = getResources().getStringArray(R.array.click_list);
			break;
		case R.id.SizeWidget:
			base = 256;
			title = getString(R.string.size_head);
			array = getResources().getStringArray(R.array.size_list);
			break;
		case R.id.TipoGrados:
			base = 768;
			title = getString(R.string.temperature_head);
			array = getResources().getStringArray(R.array.temperature_list);
			break;
		default:
			return;
		}
		
		menu.setHeaderTitle(title);
		for (int c=0; c<array.length; c++) 
			menu.add(0, base+c, 0, array[c]);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The low four bits give the choice index, e.g. 513 & 0xF = 1 and 258 & 0xF = 2, so each
		// list must have at most 16 entries.
		final int choice = item.getItemId() & 0xF;
		
		switch (item.getItemId()) {
		case 256:
		case 257:
			settings.setWidgetSize(choice);
			break;	
		case 258:
			// The third size is stored only below API 14; from 14 on size 1 is stored and an info
			// dialog is shown.
			if (Build.VERSION.SDK_INT < 14)
				settings.setWidgetSize(choice);
			else {
				settings.setWidgetSize(1);
				(new AlertDialog.Builder(this)).setMessage(R.string.size_info14).setTitle(R.string.app_name).setPositiveButton(R.string.botonok, null).show();
			}
			break;
			
		case 512:
		case 513:
			settings.setClickMode(choice);
			break;
			
		case 768:
		case 769:  
			settings.setTemperatureUnit(choice);
			break;
			
		default:
			return super.onMenuItemSelected(featureId, item);
		}
		
		// Every handled change refreshes the labels and the widget.
		showChoices();
		
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (layoutId == R.layout.main) {
			showChoices();
			showThresholds();
		}
	}
	
	protected Ajustes settings;
	
}
