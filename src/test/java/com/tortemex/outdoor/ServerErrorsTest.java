/*
 * Checks that an unreachable or failing hike server gives empty results, a JSONException or a
 * toast. Tests point the "randos.server" system property at an address where connections fail, and
 * serveAgain restores it after each test.
 */
package com.tortemex.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the app does when the hike server can't be read. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {

	@After
	public void serveAgain() {
		// Any test may redirect the property, so it is reset to the running server for the next
		// one.
		System.setProperty("randos.server", App.server.url());
	}

	@Test
	public void anUnreachableServerGivesNothingToSyncAndTheSearchScreenStillOpens() throws Exception {
		App.serve();
		// Nothing is expected to answer on port 1 here, so the fetches below fail.
		System.setProperty("randos.server", "http://127.0.0.1:1/");
		assertEquals(0, JSONfunctions.getListe().length());
		assertEquals(0, JSONfunctions.getDeparts("0").length());
		assertEquals("0", JSONfunctions.getCount("0"));
		OutdooremotionActivity main = App.launch();
		App.until(() -> App.current(main) instanceof SearchActivity);
		assertEquals(0, App.count("SELECT * FROM Randos"));
	}

	@Test
	public void aDetailThatCannotBeDownloadedClosesWithAMessage() throws Exception {
		OutdooremotionActivity main = App.start();
		Activity liste = App.hauteSavoie(main);
		System.setProperty("randos.server", "http://127.0.0.1:1/");
		App.click(liste, "Le lac Blanc");
		// The failed download returns to the hike list instead of leaving a detail screen open.
		App.until(() -> App.current(main) == liste);
		assertEquals("Vous devez bénéficier d'une connection internet stable pour télécharger la fiche détail", ShadowToast.getTextOfLatestToast());
		assertEquals(0, App.count("SELECT * FROM RandosDetail"));
	}

	@Test
	public void theDetailCallsFailWithJSONExceptionOnly() throws Exception {
		App.serve();
		try {
			JSONfunctions.getDetail("999");
			// An unknown id fails with JSONException, and so does an unreachable server below, so
			// callers catch that one type.
			fail();
		} catch (JSONException expected) {
		}
		System.setProperty("randos.server", "http://127.0.0.1:1/");
		try {
			JSONfunctions.getAuteur("101");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void storedAuthorTextParsesAndIsEmptyWhenThereIsNone() throws Exception {
		App.serve();
		// Null and empty stored text both give an empty array, not an exception.
		assertEquals(0, JSONfunctions.stringToJSon(null).length());
		assertEquals(0, JSONfunctions.stringToJSon("").length());
		assertEquals("Conseil", JSONfunctions.stringToJSon("[{\"titre\":\"Conseil\"}]").getJSONObject(0).getString("titre"));
	}
}
