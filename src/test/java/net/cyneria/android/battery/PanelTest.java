/*
 * Tests of the Panel2 activity. They check the battery labels and links on the first tab, the
 * drawn history and its drag scroll on the second, and the hint that is hidden for good once
 * tapped. They also check the choice between the ads page and the banner from the "ads"
 * preferences, the ads fetch against a local HTTP server, and the mean-current label. open()
 * builds a fresh activity each time and keeps the latest one in panel.
 */
package net.cyneria.android.battery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.cyneria.android.Ajustes;
import net.cyneria.android.AppTest;
import net.cyneria.android.batterys.R;
import net.cyneria.android.graficos.ScrollState;

public class PanelTest extends AppTest {

	private Panel2 panel;

	private Panel2 open() {
		panel = Robolectric.buildActivity(Panel2.class).setup().get();
		return panel;
	}

	private String label(int id) {
		return ((TextView)panel.findViewById(id)).getText().toString();
	}

	private SharedPreferences ads() {
		return app.getSharedPreferences("ads", Context.MODE_PRIVATE);
	}

	@Test
	public void firstTabShowsTheBatteryAndItsLinks() {
		battery(80, true, 305);
		open();
		assertEquals("80 %", label(R.id.Level));
		assertEquals("4100 mV", label(R.id.Voltage));
		// 305 tenths gives 30.5 °C, and 30.5 × 9 / 5 + 32 = 86.9 °F, in BatteryState.format's
		// pattern.
		assertEquals("30.5 °C / 86.9 °F", label(R.id.Temperature));
		assertEquals("True", label(R.id.Plugged));
		assertEquals("Charging", label(R.id.Status));
		assertEquals("Li-ion", label(R.id.Technology));
		assertEquals("Good", label(R.id.Health));
		panel.findViewById(R.id.LinkSettings).performClick();
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		panel.findViewById(R.id.LinkUsage).performClick();
		// While nothing resolves POWER_USAGE_SUMMARY, the click starts nothing. Once a ResolveInfo
		// is registered, the same click starts that action.
		assertNull(shadowOf(app).getNextStartedActivity());
		Intent usage = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(usage, new ResolveInfo());
		panel.findViewById(R.id.LinkUsage).performClick();
		assertEquals(usage.getAction(), shadowOf(app).getNextStartedActivity().getAction());
	}

	private void touch(View view, int action, long time, int x) {
		// Arguments are down time 0, event time, action, x, y 10 and meta state 0; the event times
		// differ on each call.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10, 0));
	}

	@Test
	public void secondTabDrawsTheRecordedHistoryAndADragScrollsIt() {
		battery(80, false, 305);
		placeWidget();
		startService();
		// The history now holds 80 then 20, since ScrollState records a point only when the level
		// changes.
		battery(20, false, 305);
		open().findViewById(R.id.Solapa2).performClick();
		View graph = panel.findViewById(R.id.Panel2);
		assertEquals(View.VISIBLE, graph.getVisibility());
		Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		// The newest point sits at x = w − 1 while offset is 0, and y(20, h) = 4 + (100 − 20) × (h
		// − 8) / 100. The circle of radius 3 drawn there covers the pixel one to its left.
		int right = graph.getWidth() - 1, low = (int)(4 + 80 * (graph.getHeight() - 8) / 100f);
		assertEquals(0xFF00C000, bitmap.getPixel(right - 1, low));

		touch(graph, MotionEvent.ACTION_DOWN, 0, 300);
		touch(graph, MotionEvent.ACTION_MOVE, 600, 0);
		touch(graph, MotionEvent.ACTION_UP, 700, 0);
		assertEquals(240, ScrollState.offset);
		touch(graph, MotionEvent.ACTION_DOWN, 1000, 100);
		touch(graph, MotionEvent.ACTION_MOVE, 1100, 200);
		// A 100 px drag to the right is expected to take the offset from 240 to 140; on release,
		// both offset and baseOffset are expected back at 0.
		assertEquals(140, ScrollState.offset);
		touch(graph, MotionEvent.ACTION_UP, 1200, 200);
		assertEquals(0, ScrollState.offset);
		assertEquals(0, ScrollState.baseOffset);
	}

	@Test
	public void theHintShowsOnTheSecondTabUntilTapped() {
		View hint = open().findViewById(R.id.Temporal);
		panel.findViewById(R.id.Solapa2).performClick();
		// The hint is expected visible on the second tab and invisible on the first. A tap stores
		// it through Ajustes.hideTemporal, so a newly opened panel keeps it hidden.
		assertEquals(View.VISIBLE, hint.getVisibility());
		panel.findViewById(R.id.Solapa1).performClick();
		assertEquals(View.INVISIBLE, hint.getVisibility());
		panel.findViewById(R.id.Solapa2).performClick();
		hint.performClick();
		assertEquals(View.INVISIBLE, hint.getVisibility());
		assertTrue(Ajustes.getInstance(app).isTemporalHidden());
		open().findViewById(R.id.Solapa2).performClick();
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.Temporal).getVisibility());
	}

	@Test
	public void thePageShowsWhenTheCountersPickItElseTheBanner() {
		ads().edit().putInt("ads", 2).putString("url", "http://www.ads-site.example/page").putInt("miad", 1)
				.putInt("masc", 0).putInt("total", 0).putLong("marca", Long.MAX_VALUE).commit();
		// loadPreferences reads the counters back into Panel2 before the activity opens.
		Panel2.loadPreferences(app);
		WebView page = open().findViewById(R.id.WebView);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.adView).getVisibility());
		assertEquals("http://www.ads-site.example/page", shadowOf(page).getLastLoadedUrl());
		// Showing the page is expected to count miad down from 1 to 0 and total up from 0 to 1, so
		// the next open shows the banner.
		assertEquals(0, ads().getInt("miad", -1));
		assertEquals(1, ads().getInt("total", -1));
		open();
		assertEquals(View.VISIBLE, panel.findViewById(R.id.adView).getVisibility());
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.WebView).getVisibility());
	}

	@Test
	public void dueAdsAreFetchedAppliedAndStoredButAFailedFetchAppliesNothing() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		final StringBuilder query = new StringBuilder();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ads", exchange -> {
			query.append(exchange.getRequestURI().getQuery());
			byte[] body = "url=http://www.ads-site.example/p?a=b\ncnt=3\nmsc=1\nmark=3600\nbad\n".getBytes("UTF-8");
			// The first request gets a 500, so url.openStream throws and AdsUpdater applies
			// nothing; later requests get 200 with the same body.
			exchange.sendResponseHeaders(requests.incrementAndGet() == 1 ? 500 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		try {
			AdsUpdater.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
			ads().edit().putInt("ads", 2).putInt("miad", 0).putLong("marca", 1).commit();
			battery(80, false, 305);
			placeWidget();
			startService();
			// Waits at most about 5 s: AdsUpdater's finally calls Panel2.clearContext, so a null
			// appContext after the first request means that run has ended. Since that fetch
			// failed, miad and marca keep 0 and 1.
			for (int i = 0; i < 100 && (requests.get() < 1 || Panel2.appContext != null); i++)
				Thread.sleep(50);
			assertEquals(0, ads().getInt("miad", -1));
			assertEquals(1, ads().getLong("marca", 0));

			Panel2.loadPreferences(app);
			// A second fetch follows loadPreferences; the loop polls until the applied cnt=3 shows
			// up as miad.
			for (int i = 0; i < 100 && ads().getInt("miad", 0) != 3; i++)
				Thread.sleep(50);
			// The language is sent URL-encoded as the lang parameter; under this test's locale it
			// is expected to be "en".
			assertEquals("lang=en", query.substring(query.length() - 7));
			assertEquals("http://www.ads-site.example/p?a=b", ads().getString("url", ""));
			assertEquals(3, ads().getInt("miad", 0));
			assertEquals(1, ads().getInt("masc", 0));
			// mark=3600 is expected to put marca about 3600 s past the current time in seconds.
			// The line "bad" has no '=' and does not stop the other lines from being applied.
			assertTrue(ads().getLong("marca", 0) > System.currentTimeMillis() / 1000 + 3000);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theCurrentIsTheMeanOfTheReadings() {
		BatteryManager manager = (BatteryManager)app.getSystemService(Context.BATTERY_SERVICE);
		shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500000);
		battery(80, false, 305);
		placeWidget();
		startService();
		shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -300000);
		battery(79, false, 305);
		open();
		// Averager reads -500000 µA from the sticky broadcast and -300000 µA from the next one.
		// The mean, (-500000 − 300000) / 2 / 1000, gives -400 mA.
		assertEquals("-400 mA", label(R.id.Current));
	}
}
