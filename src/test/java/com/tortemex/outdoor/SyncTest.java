/*
 * Checks how the search tab's loader fills the local Randos and RandosDepart tables from the test
 * server, and how the Config tab's two boxes limit later syncs. Each App.start in a test runs the
 * loader again on the tables the earlier start left, and tests read them with SQL counts.
 */
package com.tortemex.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search tab's loader syncing the hikes from the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@Test
	public void firstStartFetchesEveryHikeAndShowsTheCountsPerType() throws Exception {
		OutdooremotionActivity main = App.start();
		assertEquals(6, App.count("SELECT * FROM Randos"));
		assertEquals(7, App.count("SELECT * FROM RandosDepart"));
		// Hike 101 has two departure rows, both titled from "Le lac Blanc".
		assertEquals(2, App.count("SELECT * FROM RandosDepart WHERE rid='101' AND titre LIKE 'Le lac Blanc%'"));

		SearchActivity search = (SearchActivity) App.current(main);
		assertEquals(Arrays.asList("Randonnée à pied", "4 randonnées", "Randonnée à vélo", "2 randonnées",
				"Randonnée en VTT", "bientôt disponible", "Autres sports", "bientôt disponible"),
				App.texts(search).subList(0, 8));
		// Arrows 3 and 4 are hidden while arrow 2 shows, matching the two rows marked "bientôt
		// disponible".
		assertEquals(View.VISIBLE, search.findViewById(R.id.arrow_search2).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.arrow_search3).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.arrow_search4).getVisibility());
	}

	@Test
	public void aLaterStartAddsTheNewHikesAsTheConfigTabAllows() throws Exception {
		// setBoxes runs a start of its own, so forget follows it and the next start alone shows
		// what the boxes allow: with departures only, the hikes stay at 4 while departures return
		// to 7.
		setBoxes(false, true);
		forget();
		App.start();
		assertEquals(4, App.count("SELECT * FROM Randos"));
		assertEquals(7, App.count("SELECT * FROM RandosDepart"));

		// With both boxes off nothing returns: 4 hikes and 5 departures.
		setBoxes(false, false);
		forget();
		App.start();
		assertEquals(4, App.count("SELECT * FROM Randos"));
		assertEquals(5, App.count("SELECT * FROM RandosDepart"));

		// Hikes only, with no forget: the two hikes return (6) and departures stay at 5.
		setBoxes(true, false);
		App.start();
		assertEquals(6, App.count("SELECT * FROM Randos"));
		assertEquals(5, App.count("SELECT * FROM RandosDepart"));
	}

	@Test
	public void refreshDropsAndRefillsBothTables() throws Exception {
		OutdooremotionActivity main = App.start();
		SearchActivity search = (SearchActivity) App.current(main);
		// A row the server lacks and stale titles show whether refresh rebuilds both tables or
		// only adds to them.
		App.exec("INSERT INTO Randos (rid, titre, id_types, region, difficulte, duree) VALUES (999, 'gone', '1', 'x', 'facile', 1)");
		App.exec("UPDATE RandosDepart SET titre='stale'");

		App.menu(search, R.id.menu_refresh);
		App.until(() -> App.current(main) instanceof SearchActivity && App.current(main) != search);
		assertEquals(6, App.count("SELECT * FROM Randos"));
		assertEquals(0, App.count("SELECT * FROM Randos WHERE rid=999"));
		assertEquals(0, App.count("SELECT * FROM RandosDepart WHERE titre='stale'"));
		assertEquals(7, App.count("SELECT * FROM RandosDepart"));
		// Refresh opens a new SearchActivity instead of updating the old one.
		assertNotSame(search, App.current(main));
	}

	@Test
	public void offlineTheLoaderToastsAndStillOpensTheSearchScreen() throws Exception {
		App.offline();
		OutdooremotionActivity main = App.start();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vous devez bénéficier d'une connection internet stable pour mettre à jour"));
		assertEquals(0, App.count("SELECT * FROM Randos"));
		// The search screen still opens, with zero counts.
		assertTrue(App.texts(App.current(main)).contains("0 randonnées"));
	}

	/** Drops the vélo hikes and their departures from the local tables. */
	private static void forget() throws Exception {
		// From the first sync's 6 hikes and 7 departures this leaves 4 and 5, as the test's counts
		// show.
		App.exec("DELETE FROM Randos WHERE id_types='2'");
		App.exec("DELETE FROM RandosDepart WHERE rid IN ('105', '106')");
	}

	/** Sets the Config tab's two boxes, as a finger does. */
	private static void setBoxes(boolean randos, boolean departs) throws Exception {
		OutdooremotionActivity main = App.start();
		ConfigActivity config = (ConfigActivity) App.tab(main, 3);
		// An array so the second lambda can read the first box; a local assigned later could not
		// be captured.
		CheckBox[] boxes = {(CheckBox) App.find(config.getWindow().getDecorView(), v -> v instanceof CheckBox),
				null};
		boxes[1] = (CheckBox) App.find(config.getWindow().getDecorView(), v -> v instanceof CheckBox && v != boxes[0]);
		// Clicks only when the state differs, since performClick toggles the box.
		if (boxes[0].isChecked() != randos) {
			boxes[0].performClick();
		}
		if (boxes[1].isChecked() != departs) {
			boxes[1].performClick();
		}
	}
}
