/*
 * Shows an untitled dialog with the app name and versionName, buttons for a store search,
 * donations and closing, and a show-at-startup checkbox. The checkbox is stored in the default
 * SharedPreferences as a version code. Storing 0 means show, and storing the current versionCode
 * means don't show for this version. isCheckedStartup is true whenever the stored value differs
 * from the current versionCode. For example, unchecking at versionCode 7 stores 7, giving false,
 * and after an update to 8, 7 differs from 8, so the dialog shows again.
 */
package net.cyneria.android.batterys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class AboutDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Preference key holding 0 or the versionCode at which the user turned the startup dialog off.
	 */
	private static final String SP_VERSION_ANTERIOR = "about_anterior";

	
	CheckBox check_show;

	public AboutDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.about);
		((TextView)findViewById(R.id.About_title)).setText( getTitle(context) );
		((Button)findViewById(R.id.About_ok)).setOnClickListener(this);
		((Button)findViewById(R.id.About_donate)).setOnClickListener(this);
		((Button)findViewById(R.id.About_market)).setOnClickListener(this);
		
		check_show = (CheckBox)findViewById(R.id.About_checkinit);
		// The checkbox starts from the stored preference, and each later toggle writes it back
		// through onCheckedChanged.
		check_show.setChecked( isCheckedStartup(context)  );
		check_show.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setCheckedStartup( getContext(), isChecked );
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch( id ) {
			case R.id.About_market:
				launch( new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample%20Dev\"")));				
				break;
			case R.id.About_donate:
				// Replaces the dialog content with the donation layout and wires its two buttons
				// to this same listener.
				setContentView(R.layout.about_donate);
				((Button)findViewById(R.id.About_paypal)).setOnClickListener(this);
				((Button)findViewById(R.id.About_donapk)).setOnClickListener(this);
				break;
			case R.id.About_paypal:
				launch( new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.donate-site.example/donate")));				
				break;
			case R.id.About_donapk:
				// Tries the donation activity action first, and opens its store page only when
				// launch reports failure.
				if (!launch( new Intent("net.cyneria.android.donate.MAIN") )) {
					launch( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.cyneria.android.batteryp")));	
				}
				break;
			case R.id.About_ok:
				dismiss();
				break;
		}
	}
	
	/**
	 * Returns false instead of throwing when startActivity fails, for example when no activity
	 * handles the intent.
	 */
	protected boolean launch( Intent intent ) {
		boolean b = false;
		try {
			getContext().startActivity(intent);
			b = true;
		} catch( Exception e ) {}
		return b;
	}

	protected String getTitle( Context context ) {
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();
		try { pi = pm.getPackageInfo( context.getPackageName(), 0); } 
		catch(Exception e) {}
		String titulo = context.getString(R.string.about_appname)+ " " + pi.versionName;
		return titulo;
	}

	/**
	 * If the package lookup fails, ahora stays 0, so a stored 0 then yields false.
	 */
	public static boolean isCheckedStartup( Context context ) {
		int ahora = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo( context.getPackageName(), 0);
			ahora = pi.versionCode;
		} 
		catch(Exception e) {}
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int antes = sp.getInt(SP_VERSION_ANTERIOR, 0);
		return antes!=ahora;
	}

	public static void setCheckedStartup( Context context, boolean value ) {
		int ahora = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo( context.getPackageName(), 0);
			ahora = pi.versionCode;
		} 
		catch(Exception e) {}
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		// Checked stores 0, so any versionCode differs and the dialog shows. Unchecked stores the
		// current code. commit writes synchronously.
		ed.putInt(SP_VERSION_ANTERIOR, ( value ) ? 0 : ahora );
		ed.commit();
	}
	

}
