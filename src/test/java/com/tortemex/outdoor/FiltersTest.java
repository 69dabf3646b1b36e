/*
 * Checks the filter screen, the settings tab and the RangeSeekBar they use, with Robolectric
 * against the test's hike server. Filter tests change values on FiltresActivity, read them back
 * with Tools.getConfig and walk back through the lists and maps. The bar tests build a
 * RangeSeekBar alone, 230 pixels wide. drag moves it with a down, ten moves and an up at fractions
 * of the track.
 */
package com.tortemex.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filters, the settings, and the duration range they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	@Test
	public void theFiltersShowStoreAndApplyToEveryListAndMap() throws Exception {
		OutdooremotionActivity main = App.start();
		App.hauteSavoie(main);
		App.menu(App.current(main), R.id.menu_filtrer);
		FiltresActivity filtres = (FiltresActivity) App.current(main);

		CheckBox moyen = box(filtres, "moyen");
		assertTrue(box(filtres, "très facile").isChecked() && box(filtres, "facile").isChecked() && moyen.isChecked()
				&& box(filtres, "difficile").isChecked());
		moyen.performClick();
		// Unchecking a difficulty stores "0" under its label at once.
		assertEquals("0", Tools.getConfig("moyen"));

		// allDuree is expected to hold these five durations in order, and the labels to show the
		// full range before any drag.
		assertEquals(Arrays.asList("1.5", "2.5", "3.5", "4.25", "6"), Arrays.asList(filtres.allDuree));
		assertTrue(App.texts(filtres).containsAll(Arrays.asList("Durée min : 0h00", "Durée max : 6h00")));
		RangeSeekBar<?> bar = (RangeSeekBar<?>) App.find(filtres.getWindow().getDecorView(), v -> v instanceof RangeSeekBar);
		// The bar has no width until laid out, and drag needs that width to aim its touches.
		App.until(() -> bar.getWidth() > 0);
		// Dragging from the right end to the middle moves the max thumb; the test expects both
		// stored bounds and both labels updated.
		drag(bar, 1f, 0.5f);
		assertEquals("3.5", Tools.getConfig("durée max"));
		assertEquals("1.5", Tools.getConfig("durée min"));
		assertTrue(App.texts(filtres).containsAll(Arrays.asList("Durée min : 1h30", "Durée max : 3h30")));

		App.clickImage(filtres, R.drawable.retour);
		// With moyen unchecked, Le lac Blanc drops out and La cascade du Rouget leads the list.
		assertEquals(Arrays.asList("La cascade du Rouget"), App.texts(App.current(main)).subList(0, 1));
		App.clickImage(App.current(main), R.drawable.retour);
		// Each step back shows counts that take the filters into account, up to the activity
		// choice.
		assertEquals(Arrays.asList("Haute-Savoie", "1 itinéraires"), App.texts(App.current(main)));
		App.clickImage(App.current(main), R.drawable.retour);
		assertEquals(Arrays.asList("Franche-Comté", "1 itinéraires", "Rhône-Alpes", "1 itinéraires"), App.texts(App.current(main)));
		App.clickImage(App.current(main), R.drawable.retour);
		assertEquals(Arrays.asList("Randonnée à pied", "2 randonnées", "Randonnée à vélo", "bientôt disponible"),
				App.texts(App.current(main)).subList(0, 4));

		App.menu(App.current(main), R.id.menu_filtrer);
		assertTrue(App.current(main) instanceof FiltresActivity);
		App.clickImage(App.current(main), R.drawable.retour);

		// The "autour de moi" entry of tab 1 opens the shared map; once it is attached, two
		// overlays and the filter menu are expected there.
		App.click(App.tab(main, 1), "autour de moi");
		App.until(() -> Tortemex.myMapView.getParent() != null);
		assertEquals(2, Tortemex.myMapView.getOverlays().size());
		App.menu(App.current(main), R.id.menu_filtrer);
		assertTrue(App.current(main) instanceof FiltresActivity);
	}

	@Test
	public void filtersThatLeaveNoHikeGiveEmptyListsAndKeepTheRegionMapWhereItWas() throws Exception {
		OutdooremotionActivity main = App.start();
		App.click(App.tab(main, 1), "Rhône-Alpes");
		MapView map = MapsTest.shownMap(App.current(main));
		// The map's centre is kept to check later that an empty result does not move the map.
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);

		App.tab(main, 0);
		App.hauteSavoie(main);
		App.menu(App.current(main), R.id.menu_filtrer);
		for (String label : new String[] {"très facile", "facile", "moyen", "difficile"}) {
			box(App.current(main), label).performClick();
		}
		App.clickImage(App.current(main), R.drawable.retour);
		assertEquals(Arrays.asList(), App.texts(App.current(main)));
		App.clickImage(App.current(main), R.drawable.retour);
		App.clickImage(App.current(main), R.drawable.retour);
		assertEquals(Arrays.asList(), App.texts(App.current(main)));
		App.clickImage(App.current(main), R.drawable.retour);
		assertEquals("0 randonnées", App.texts(App.current(main)).get(1));

		App.tab(main, 1);
		assertEquals(Arrays.asList(), map.getOverlays());
		// The centre saved before still projects onto the middle of the map.
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), map.getProjection().toPixels(centre, null));
	}

	@Test
	public void withNoHikeStoredTheFiltersStillOpen() throws Exception {
		// Going offline before the start leaves the filters with no durations to offer.
		App.offline();
		OutdooremotionActivity main = App.start();
		App.menu(App.current(main), R.id.menu_filtrer);
		FiltresActivity filtres = (FiltresActivity) App.current(main);
		assertEquals(0, filtres.allDuree.length);
		RangeSeekBar<?> bar = (RangeSeekBar<?>) App.find(filtres.getWindow().getDecorView(), v -> v instanceof RangeSeekBar);
		App.until(() -> bar.getWidth() > 0);
		drag(bar, 0f, 1f);
		// A drag over an empty duration list must not fail, and it still stores a maximum.
		assertEquals("999999", Tools.getConfig("durée max"));
	}

	@Test
	public void theConfigTabShowsAndStoresTheUpdateSettings() throws Exception {
		OutdooremotionActivity main = App.start();
		Activity config = App.tab(main, 3);
		CheckBox randos = box(config, "Liste des randonnées");
		CheckBox departs = box(config, "Départs de randonnées");
		assertTrue(randos.isChecked() && departs.isChecked());
		departs.performClick();
		// Each box is stored under its own key, so unchecking departures leaves maj randos at "1".
		assertEquals("0", Tools.getConfig("maj départ"));
		assertEquals("1", Tools.getConfig("maj randos"));

		App.tab(main, 0);
		// Showing the tab again must keep the stored states.
		config = App.tab(main, 3);
		assertTrue(box(config, "Liste des randonnées").isChecked() && !box(config, "Départs de randonnées").isChecked());
	}

	@Test
	public void theRangeMovesTheNearerThumbAndKeepsMinAtMostMax() throws Exception {
		List<String> changes = new ArrayList<String>();
		RangeSeekBar<Integer> bar = bar(0, 4, changes);
		// On 0..4 the down touch at 0 picks the min thumb; the ten steps up to 0.75 cross 1, 2 and
		// 3 in turn, and only those crossings change the pair.
		drag(bar, 0f, 0.75f);
		assertEquals(Arrays.asList("1-4", "2-4", "3-4"), changes);
		// The touch at 1 is nearer the max thumb, which is dragged toward 0 but stops on the
		// minimum at 3.
		drag(bar, 1f, 0f);
		assertEquals("3-3", changes.get(changes.size() - 1));
		// Both thumbs sit at 0.75, and a touch on that spot that is not left of them moves the
		// max, so it returns to 4.
		drag(bar, 0.75f, 1f);
		assertEquals("3-4", changes.get(changes.size() - 1));
	}

	@Test
	public void aRangeOfOneValueStaysOnIt() throws Exception {
		List<String> changes = new ArrayList<String>();
		RangeSeekBar<Integer> bar = bar(7, 7, changes);
		// With equal bounds every value is 7, so no drag changes the pair and the listener is
		// never called.
		drag(bar, 0f, 1f);
		drag(bar, 1f, 0f);
		assertEquals(Arrays.asList(), changes);
	}

	private static RangeSeekBar<Integer> bar(int min, int max, List<String> changes) {
		RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(min, max, RuntimeEnvironment.getApplication());
		bar.setOnRangeSeekBarChangeListener((b, low, high) -> changes.add(low + "-" + high));
		// An exact width of 230 gives the touch math a known track; onMeasure supplies the height.
		bar.measure(View.MeasureSpec.makeMeasureSpec(230, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		bar.layout(0, 0, 230, bar.getMeasuredHeight());
		return bar;
	}

	private static CheckBox box(Activity screen, String label) {
		return (CheckBox) App.find(screen.getWindow().getDecorView(), v -> v instanceof CheckBox && ((CheckBox) v).getText().toString().equals(label));
	}

	/** Drags a finger along the bar, from one fraction of its track to another, in steps. */
	private static void drag(RangeSeekBar<?> bar, float from, float to) {
		// The same half-thumb padding the bar uses, so the fractions here match the bar's
		// normalized positions.
		float padding = bar.getResources().getDrawable(R.drawable.seek_thumb_normal).getIntrinsicWidth() / 2f;
		float track = bar.getWidth() - 2 * padding;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, padding + from * track, 5, 0));
		for (int step = 1; step <= 10; step++) {
			float x = padding + (from + (to - from) * step / 10f) * track;
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 5, 0));
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, padding + to * track, 5, 0));
	}
}
