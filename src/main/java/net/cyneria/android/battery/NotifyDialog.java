/*
 * Edits one notification threshold (the TempNotify, MaxNotify or MinNotify label's): a number field
 * that holds the stored value, empty for none. OK hands the listener the number, or -1 when the
 * field is empty.
 */
package net.cyneria.android.battery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import net.cyneria.android.Ajustes;
import net.cyneria.android.batterys.R;

class NotifyDialog extends AlertDialog implements DialogInterface.OnClickListener {
	
	private final int id;
	private final NotifyListener listener;
	final EditText field;
	
	NotifyDialog(Context context, int id, NotifyListener listener) {
		super(context);
		this.id = id;
		this.listener = listener;
		final Ajustes ajustes = Ajustes.getInstance(context);
		int value;
		switch (id) {
		case R.id.TempNotify:
			value = ajustes.getTempNotify();
			setTitle(R.string.notify_temp_head);
			break;
		case R.id.MaxNotify:
			value = ajustes.getMaxNotify();
			setTitle(R.string.notify_max_head);
			break;
		default:
			value = ajustes.getMinNotify();
			setTitle(R.string.notify_min_head);
			break;
		}
		field = new EditText(context);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		field.setText(value == -1 ? "" : String.valueOf(value));
		setView(field);
		setButton(BUTTON_POSITIVE, context.getString(R.string.botonok), this);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener)null);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String text = field.getText().toString();
		listener.setValue(id, text.length() == 0 ? -1 : Integer.parseInt(text));
	}
}
