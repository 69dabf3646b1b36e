/*
 * Checks the app's start and its tab frame: the four tab labels, the seeded configuration, the
 * back behaviour inside a tab's screen stack and the Par carte shortcut. Tests compare instances
 * from App.current to tell a reused screen from a new one.
 */
package com.tortemex.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the tab frame. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsWithFourTabsTheSeededConfigurationAndTheLoader() throws Exception {
		// App.launch is used so the loader can still be seen as the current screen.
		OutdooremotionActivity main = App.launch();

		TabWidget tabs = main.getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			// Each tab indicator holds its label in a view with id R.id.title.
			labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		}
		assertEquals(Arrays.asList("Recherche", "Carte", "Favoris", "Config"), labels);
		assertTrue(App.current(main) instanceof SearchActivityLoading);
		assertEquals("1", Tools.getConfig("maj randos"));
		assertEquals("1", Tools.getConfig("très facile"));
		assertEquals("999999", Tools.getConfig("durée max"));
	}

	@Test
	public void aGroupStacksItsScreensAndGoesBack() throws Exception {
		OutdooremotionActivity main = App.start();
		SearchActivity search = (SearchActivity) App.current(main);

		App.click(search, "Randonnée à pied");
		RegionActivity regions = (RegionActivity) App.current(main);
		App.click(regions, "Rhône-Alpes");
		assertTrue(App.current(main) instanceof DepartementActivity);

		App.clickImage(App.current(main), R.drawable.retour);
		// The back image returns the same RegionActivity instance, its rows still shown.
		assertSame(regions, App.current(main));
		assertTrue(App.texts(regions).contains("Rhône-Alpes"));
		App.clickImage(regions, R.drawable.retour);
		assertSame(search, App.current(main));

		App.click(search, "Randonnée à pied");
		back(main);
		assertSame(search, App.current(main));
		// At the stack's root the back key leaves nothing: search stays current and neither
		// activity finishes.
		back(main);
		assertSame(search, App.current(main));
		assertTrue(!search.isFinishing() && !main.isFinishing());
	}

	@Test
	public void parCarteBringsTheCarteTabBackToItsRoot() throws Exception {
		OutdooremotionActivity main = App.start();
		CartoRegionActivity root = (CartoRegionActivity) App.tab(main, 1);
		App.click(root, "Rhône-Alpes");
		assertTrue(App.current(main) instanceof CartoRegionMapActivity);

		SearchActivity search = (SearchActivity) App.tab(main, 0);
		App.click(search, "Par carte");
		assertEquals(1, main.getTabHost().getCurrentTab());
		// The Carte tab comes back to its root instance, not to the region map opened before.
		assertSame(root, App.current(main));
	}

	/** Presses the back key, as a device does. */
	private static void back(OutdooremotionActivity main) {
		// Down then up, as a key press sends them.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
