/*
 * Takes NotifyDialog's value: stores it as the threshold of the label's id, then has the settings
 * screen write the threshold labels again.
 */
package net.cyneria.android.battery;

import net.cyneria.android.Ajustes;
import net.cyneria.android.batterys.R;

class NotifyListener {
	
	private final MainComun main;
	
	NotifyListener(MainComun main) {
		this.main = main;
	}
	
	void setValue(int id, int value) {
		final Ajustes ajustes = Ajustes.getInstance(main);
		switch (id) {
		case R.id.TempNotify:
			ajustes.setTempNotify(value);
			break;
		case R.id.MaxNotify:
			ajustes.setMaxNotify(value);
			break;
		case R.id.MinNotify:
			ajustes.setMinNotify(value);
			break;
		}
		main.showThresholds();
	}
}
