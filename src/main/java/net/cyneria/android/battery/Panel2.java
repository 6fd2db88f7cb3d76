/*
 * Battery panel activity that shows either a banner ad or a WebView page, using values kept in
 * static fields and in the "ads" preferences. loadPreferences, called when the service starts,
 * loads those values and, once the stored time has passed, starts fetchRunnable on a new thread;
 * applyValues stores the fetched lines back. Each opening updates the counters that choose the
 * view and saves them.
 */
package net.cyneria.android.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.security.SecureRandom;

import net.cyneria.android.batterys.R;

public class Panel2 extends PanelBase {
	
	public static void loadPreferences(Context contexto) {
		SharedPreferences s = contexto.getSharedPreferences("ads", Context.MODE_PRIVATE);
		// Below version 2 the current static defaults are written out and the version set to 2, so
		// the reads below find every key.
		if (s.getInt("ads", 0) < 2)
			savePreferences(s.edit());
		url = s.getString("url", "");
		packageName = s.getString("pack", "");
		font = s.getString("font", "");
		adsRemaining = s.getInt("miad", 0);
		adsMask = s.getInt("masc", -1);
		adsTotal = s.getInt("total", 0);
		adsTimestamp = s.getLong("marca", 0);
		// A zero time means none was stored: the first due time is now plus a random share of
		// 2592000 seconds, e.g. r = 0.5 gives now + 1296000.
		if (adsTimestamp == 0) {
			float r = (new SecureRandom()).nextFloat();
			adsTimestamp = System.currentTimeMillis() / 1000 + (long)(2592000 * r); // 30 days
			savePreferences(s.edit());
		}
		language = contexto.getString(R.string.idioma);
		if (System.currentTimeMillis() / 1000 > adsTimestamp) {
			// Times are Unix seconds; appContext is set only here, and applyValues depends on it.
			appContext = contexto.getApplicationContext();
			(new Thread(fetchRunnable)).start();
		}
	}
	
	private static void savePreferences(SharedPreferences.Editor e) {
		e.putInt("ads", 2);
		e.putString("url", url);
		e.putString("pack", packageName);
		e.putString("font", font);
		e.putInt("miad", adsRemaining);
		e.putInt("masc", adsMask);
		e.putInt("total", adsTotal);
		e.putLong("marca", adsTimestamp);
		e.commit();
	}
	
	// Applies received "key=value" lines and stores the result
	static void applyValues(String[] lineas) {
		// Splits at the first "=" only, so values may contain "="; lines without "=" are skipped
		// and a bad number skips only that key. "mark" sets the next due time to now plus the
		// given seconds.
		for (int i = 0; i < lineas.length; i++) {
			String[] par = lineas[i].split("=", 2);
			if (par.length == 2) {
				try {
					if (par[0].equals("font"))
						font = par[1];
					if (par[0].equals("mark"))
						adsTimestamp = System.currentTimeMillis() / 1000 + Integer.parseInt(par[1]);
					if (par[0].equals("cnt"))
						adsRemaining = Integer.parseInt(par[1]);
					if (par[0].equals("msc"))
						adsMask = Integer.parseInt(par[1]);
					if (par[0].equals("pkg"))
						packageName = par[1];
					if (par[0].equals("url"))
						url = par[1];
				} catch (Exception e) {
				}
			}
		}
		// Requires appContext, which loadPreferences sets and clearContext nulls.
		savePreferences(appContext.getSharedPreferences("ads", Context.MODE_PRIVATE).edit());
	}
	
	static void clearContext() {
		appContext = null;
	}
	
	private boolean isTargetPackageInstalled() {
		String paquete = packageName;
		// An empty name counts as not installed; a name without a dot gets the net.cyneria.android.
		// prefix.
		if (paquete.length() <= 0)
			return false;
		if (!paquete.contains("."))
			paquete = "net.cyneria.android." + paquete;
		PackageManager pm = getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(paquete, 0);
		} catch (Exception e) {
		}
		return info != null;
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after PanelBase.onCreate has set the layout, so both views exist.
        super.onCreate(savedInstanceState);
        boolean webview = false;
        // The WebView is chosen only while adsRemaining is nonzero, the named package is absent,
        // and adsTotal before its increment shares no bits with adsMask: mask 3 picks totals 0, 4,
        // 8, the default -1 only 0. adsTotal advances only when the first test passes.
        if (adsRemaining != 0 && !isTargetPackageInstalled()) 
        	if ((adsTotal++ & adsMask) == 0)
        		webview = true;
        if (webview) {
        	adsRemaining--;
        	findViewById(R.id.adView).setVisibility(View.INVISIBLE);
        	findViewById(R.id.WebView).setVisibility(View.VISIBLE);
        	webView = (WebView)findViewById(R.id.WebView);
        	webView.getSettings().setJavaScriptEnabled(true);
        	webView.setBackgroundColor(Color.BLACK);
        	webView.loadUrl(url);
        } else {
        	findViewById(R.id.WebView).setVisibility(View.INVISIBLE);
        	findViewById(R.id.adView).setVisibility(View.VISIBLE);
        	adView = (AdView)findViewById(R.id.adView);
        	adView.loadAd(new AdRequest());
        }
        // Saves the counters at once, since the static fields are lost when the process ends.
        SharedPreferences.Editor e = getSharedPreferences("ads", MODE_PRIVATE).edit();
        e.putInt("miad", adsRemaining);
        e.putInt("total", adsTotal);
        e.commit();
    }
	
	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		adView = null;
		super.onDestroy();
	}
	
	static private int adsCounter = 0;
	
	static String language = "";
	static String url = "";
	static String packageName = "";
	static String font = "";
	static int adsRemaining = 0;
	static int adsMask = -1;
	static private int adsTotal = 0;
	static long adsTimestamp = 0;
	
	static Context appContext = null;
	
	public static Runnable fetchRunnable = new AdsUpdater();
	
	protected AdView adView = null;
	protected WebView webView = null;
	
}
