/*
 * Robolectric tests that drive the settings activity `Main` through its own views and dialogs.
 * `start()` builds the activity and stores it in `main`, and every helper reads that field, so
 * `start()` must run first. Each test clicks a label or button, answers the dialog it opens, and
 * then checks the value kept in `Ajustes`, the label's new text, the widget's redraw, or the
 * intent the app started.
 */
package net.cyneria.android.battery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.cyneria.android.Ajustes;
import net.cyneria.android.AppTest;
import net.cyneria.android.batterys.AboutDialog;
import net.cyneria.android.batterys.R;

public class SettingsTest extends AppTest {

	/**
	 * Store page expected from both the pro button and the donation button once the store can
	 * resolve it.
	 */
	private static final String STORE = "market://details?id=net.cyneria.android.batteryp";

	private Main main;

	private Main start() {
		// `setup()` runs the create, start and resume steps, so the views and the start-up About
		// dialog exist before any lookup.
		main = Robolectric.buildActivity(Main.class).setup().get();
		return main;
	}

	private String label(int id) {
		return ((TextView)main.findViewById(id)).getText().toString();
	}

	/**
	 * Expects the click to have opened a list dialog, and clicks the entry at index `item` of the
	 * newest one.
	 */
	private void choose(int label, int item) {
		main.findViewById(label).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Each call takes one intent off the queue of started activities, so two clicks need two calls
	 * in the same order.
	 */
	private String started() {
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void aContextMenuChoiceIsStoredShownAndRedrawsTheWidget() {
		battery(80, false, 305);
		int widget = placeWidget();
		start();
		// Defaults before any choice is made.
		assertEquals("Small", label(R.id.SizeWidget));
		assertEquals("Celsius", label(R.id.TipoGrados));
		main.findViewById(R.id.ClickWidget).performClick();
		assertEquals("Widget click", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Entry 1 stores click mode 1 and switches the launcher hint to the double-click text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, Ajustes.getInstance(app).getClickMode());
		assertEquals(main.getString(R.string.info_double), label(R.id.infolauncher));
		choose(R.id.TipoGrados, 1);
		assertEquals("Fahrenheit", label(R.id.TipoGrados));
		choose(R.id.SizeWidget, 1);
		assertEquals("Medium", label(R.id.SizeWidget));
		// Choosing size index 1 redraws the placed widget, and its gauge becomes 48 wide.
		assertEquals(48, gauge(widget).getWidth());
	}

	@Test
	public void theThirdSizeStoresTheSecondAndSaysWhy() {
		start();
		// Index 2 is stored as 1 and shown as Medium, and a message dialog gives the reason.
		choose(R.id.SizeWidget, 2);
		assertEquals(1, Ajustes.getInstance(app).getWidgetSize());
		assertEquals("Medium", label(R.id.SizeWidget));
		assertEquals(main.getString(R.string.size_info14), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private void setThreshold(int label, String value) {
		main.findViewById(label).performClick();
		// `field` is the dialog's text input, and it is filled before OK is pressed.
		NotifyDialog dialog = (NotifyDialog)ShadowDialog.getLatestDialog();
		dialog.field.setText(value);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	@Test
	public void aThresholdIsStoredAndShownAndAnEmptyFieldClearsIt() {
		start();
		// With no threshold set, the label reads "none".
		assertEquals("none", label(R.id.MaxNotify));
		setThreshold(R.id.TempNotify, "45");
		setThreshold(R.id.MaxNotify, "90");
		setThreshold(R.id.MinNotify, "15");
		assertEquals(45, Ajustes.getInstance(app).getTempNotify());
		// 45 °C is shown with its Fahrenheit value: 45 × 9 / 5 + 32 = 113.
		assertEquals("45.0 °C / 113.0 °F", label(R.id.TempNotify));
		assertEquals("90 % ", label(R.id.MaxNotify));
		assertEquals("15 % ", label(R.id.MinNotify));
		main.findViewById(R.id.MaxNotify).performClick();
		assertEquals("90", ((NotifyDialog)ShadowDialog.getLatestDialog()).field.getText().toString());
		// Confirming an empty field stores -1, and the label goes back to "none".
		setThreshold(R.id.MaxNotify, "");
		assertEquals(-1, Ajustes.getInstance(app).getMaxNotify());
		assertEquals("none", label(R.id.MaxNotify));
	}

	@Test
	public void aboutShowsAtStartUntilItsCheckboxIsCleared() {
		start();
		AboutDialog about = (AboutDialog)ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("Battery Widget 1.0", ((TextView)about.findViewById(R.id.About_title)).getText());
		((CheckBox)about.findViewById(R.id.About_checkinit)).setChecked(false);
		about.findViewById(R.id.About_ok).performClick();
		assertFalse(about.isShowing());
		// A second start leaves the same dialog as the latest one, so no new About dialog was
		// opened.
		start();
		assertSame(about, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aboutButtonsStartWhatTheyName() {
		start();
		AboutDialog about = (AboutDialog)ShadowDialog.getLatestDialog();
		about.findViewById(R.id.About_market).performClick();
		assertEquals("market://search?q=pub:\"Sample%20Dev\"", started());
		about.findViewById(R.id.About_donate).performClick();
		// Only the PayPal click's intent is read here.
		about.findViewById(R.id.About_paypal).performClick();
		assertEquals("http://www.donate-site.example/donate", started());

		// From here on, only intents that resolve can start. Once the store URI resolves, the
		// button opens it; after the donate action also resolves, the same button starts that
		// action instead.
		shadowOf(app).checkActivities(true);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), new ResolveInfo());
		about.findViewById(R.id.About_donapk).performClick();
		assertEquals(STORE, started());
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("net.cyneria.android.donate.MAIN"), new ResolveInfo());
		about.findViewById(R.id.About_donapk).performClick();
		assertEquals("net.cyneria.android.donate.MAIN", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void menuAndButtonsOpenAboutHelpAndTheStore() {
		start();
		// Closes the start-up About dialog so that the later `isShowing()` check reflects only the
		// menu's About.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(main).clickMenuItem(R.id.Help);
		assertEquals(main.getString(R.string.url_help), started());
		shadowOf(main).clickMenuItem(R.id.About);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		main.findViewById(R.id.launch_pro).performClick();
		assertEquals(STORE, started());
		main.findViewById(R.id.launch_help).performClick();
		assertEquals(main.getString(R.string.url_help), started());
	}
}
