/*
 * Robolectric tests for the Slash launch activity. When offline, it must show an error toast and
 * finish without starting anything. When online, it must fetch an XML config from the mock server,
 * store the first element's trimmed bannerid and interid in Global, and open MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. A failed fetch must leave Global unchanged, log a failure, and still
 * open MainActivity.
 */
package com.selvanor.Holi.SMS.HoliSMS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.adapter.Global;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlashTest
{
	@Rule
	public MockWebServer server = new MockWebServer();

	@Before
	public void pointProxyAtServer()
	{
		// Routing plain HTTP through the mock server as a proxy sends the request for the example
		// host to it; this is set per test because each rule instance listens on its own port.
		System.setProperty("http.proxyHost", server.getHostName());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	private Slash launchAndWait() throws InterruptedException
	{
		Slash slash = Robolectric.buildActivity(Slash.class).setup().get();
		// Polls at most 100 times, 100 ms apart (about 10 s), idling the main looper so work
		// posted back by Slash runs; it stops early once the activity finishes.
		for (int i = 0; i < 100 && !slash.isFinishing(); i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(slash.isFinishing());
		return slash;
	}

	private void assertOpenedMain(Slash slash)
	{
		Intent next = shadowOf(slash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
	}

	@Test
	public void offlineShowsErrorAndFinishes()
	{
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Null network info makes networkstatus.isOnline return false.
		shadowOf(cm).setActiveNetworkInfo(null);
		Slash slash = Robolectric.buildActivity(Slash.class).setup().get();
		assertEquals("Internet Connection Error please restart app", ShadowToast.getTextOfLatestToast());
		assertTrue(slash.isFinishing());
		assertNull(shadowOf(slash).getNextStartedActivity());
	}

	@Test
	public void onlineReadsFirstElementIds() throws Exception
	{
		// Padding around both ids checks trimming, and the second element checks that only the
		// first is read.
		server.enqueue(new MockResponse().setBody("<config><element><bannerid> banner-1 </bannerid><interid>\n inter-1\n</interid></element>"
			+ "<element><bannerid>banner-2</bannerid><interid>inter-2</interid></element></config>"));
		Slash slash = launchAndWait();
		assertEquals("banner-1", Global.bannerid);
		assertEquals("inter-1", Global.interid);
		assertEquals("GET http://apps.example/zip/NewApplication/holisms.xml HTTP/1.1", server.takeRequest().getRequestLine());
		assertOpenedMain(slash);
	}

	@Test
	public void failedFetchKeepsIdsAndStillOpensMain() throws Exception
	{
		Global.bannerid = "old-banner";
		Global.interid = "old-inter";
		// A 404 is a failed fetch, and the preset values show Global is neither overwritten nor
		// cleared.
		server.enqueue(new MockResponse().setResponseCode(404));
		Slash slash = launchAndWait();
		assertEquals("old-banner", Global.bannerid);
		assertEquals("old-inter", Global.interid);
		assertOpenedMain(slash);
		String logs = ShadowLog.getLogsForTag("Read Schedule List:-").toString();
		assertTrue(logs.contains("Read Schedule List Failed..."));
		assertFalse(logs.contains("Succeeed"));
	}
}
