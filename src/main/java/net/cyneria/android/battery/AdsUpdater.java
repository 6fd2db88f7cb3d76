/*
 * Panel2.fetchRunnable, run on its own thread when the ads are due: fetches the ads configuration,
 * key=value lines, from the ads server with the app's language, and hands them to
 * Panel2.applyValues. A failed fetch applies nothing; the context is cleared either way.
 */
package net.cyneria.android.battery;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class AdsUpdater implements Runnable {
	
	/** The ads server's address; the request adds ?lang= and the language. */
	static String server = "http://www.ads-site.example/ads";
	
	@Override
	public void run() {
		try {
			final URL url = new URL(server + "?lang=" + URLEncoder.encode(Panel2.language, "UTF-8"));
			final List<String> lineas = new ArrayList<String>();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			try {
				for (String linea; (linea = reader.readLine()) != null; )
					lineas.add(linea);
			} finally {
				reader.close();
			}
			Panel2.applyValues(lineas.toArray(new String[0]));
		} catch (Exception e) {
		} finally {
			Panel2.clearContext();
		}
	}
}
