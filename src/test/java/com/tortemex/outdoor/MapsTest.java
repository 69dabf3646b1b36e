/*
 * Drives the Carte tab: the region list, the map around the user, a region's map, marker balloons
 * and the route trace. Each test reaches a map screen by taps, then waits with App.until for the
 * map to be attached or laid out before it counts overlays by class or projects points to pixels.
 * The around-me map is read from the static Tortemex.myMapView, which a second visit must reuse.
 */
package com.tortemex.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Carte tab's screens and the route map. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Test
	public void theCarteTabListsAroundMeAndTheRegions() throws Exception {
		OutdooremotionActivity main = App.start();
		Activity regions = App.tab(main, 1);
		assertTrue(regions instanceof CartoRegionActivity);
		// Each region row gives its itinerary count as a separate text, hence five texts for two
		// regions.
		assertEquals(Arrays.asList("autour de moi", "Franche-Comté", "3 itinéraires", "Rhône-Alpes", "3 itinéraires"), App.texts(regions));
	}

	@Test
	public void aroundMeShowsTheDeparturesAndTheUserOnTheMap() throws Exception {
		OutdooremotionActivity main = App.start();
		CartoActivity carto = aroundMe(main);
		MapView map = Tortemex.myMapView;
		// Five departure overlays with the default configuration, against three once "moyen" is
		// set to "0" below.
		assertEquals(5, count(map.getOverlays(), CustomItemizedOverlay.class));

		LocationManager locations = (LocationManager) carto.getSystemService(Context.LOCATION_SERVICE);
		// With the network provider off no fix can come, and the screen reports it by a toast.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		App.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Impossible de vous localisez"));
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locate(locations);
		App.until(() -> count(map.getOverlays(), SimpleItemizedOverlay.class) == 1);
		// The fix at 45.9, 6.87 is GeoPoint(45900000, 6870000) in microdegrees; landing on the
		// view centre shows the map moved onto the user.
		assertEquals(center(map), map.getProjection().toPixels(new GeoPoint(45900000, 6870000), null));

		App.clickImage(carto, R.drawable.retour);
		// Set before reopening, so the new screen reads it.
		Tools.setConfig("moyen", "0");
		App.click(App.tab(main, 0), "Autour de moi");
		assertEquals(1, main.getTabHost().getCurrentTab());
		// A new CartoActivity must appear, yet the MapView must be the same object, attached
		// again.
		App.until(() -> App.current(main) instanceof CartoActivity && App.current(main) != carto && map.getParent() != null);
		assertSame(map, Tortemex.myMapView);
		assertEquals(3, count(map.getOverlays(), CustomItemizedOverlay.class));
	}

	@Test
	public void leavingAroundMeBeforeAFixStopsListening() throws Exception {
		OutdooremotionActivity main = App.start();
		CartoActivity carto = aroundMe(main);
		App.clickImage(carto, R.drawable.retour);

		// The fix comes only after the back button, so a user marker would mean the listener
		// outlived the screen.
		locate((LocationManager) carto.getSystemService(Context.LOCATION_SERVICE));
		App.until(() -> true);
		assertEquals(0, count(Tortemex.myMapView.getOverlays(), SimpleItemizedOverlay.class));
	}

	@Test
	public void aRegionMapShowsItsDeparturesFramed() throws Exception {
		OutdooremotionActivity main = App.start();
		App.click(App.tab(main, 1), "Rhône-Alpes");
		CartoRegionMapActivity regionMap = (CartoRegionMapActivity) App.current(main);
		MapView map = shownMap(regionMap);
		assertEquals(4, count(map.getOverlays(), CustomItemizedOverlay.class));
		// The four Rhône-Alpes departures; the bounds are inclusive, so a marker on an edge still
		// counts as framed.
		for (String[] depart : new String[][] {{"45.9460", "6.8950"}, {"45.9610", "6.8880"}, {"46.0380", "6.7890"}, {"45.3820", "6.7210"}}) {
			Point at = map.getProjection().toPixels(point(depart[0], depart[1]), null);
			assertTrue(at.x >= 0 && at.x <= map.getWidth() && at.y >= 0 && at.y <= map.getHeight());
		}
	}

	@Test
	public void aMarkerTapShowsItsBalloonWhichOpensTheDetail() throws Exception {
		OutdooremotionActivity main = App.start();
		App.click(App.tab(main, 1), "Rhône-Alpes");
		MapView map = shownMap(App.current(main));

		// Taps right on the Vanoise departure, whose balloon gives its title and a difficulty,
		// duration and length line.
		tap(map, map.getProjection().toPixels(point("45.3820", "6.7210"), null));
		View balloon = App.find(map, v -> v instanceof CustomBalloonOverlayView);
		assertEquals(Arrays.asList("Le col de la Vanoise", "difficile | 6h00 | 14 km"), App.texts(balloon));

		// The test expects no marker at the bottom-right pixel, so this tap must remove the
		// balloon.
		tap(map, new Point(map.getWidth() - 1, map.getHeight() - 1));
		assertNull(App.find(map, v -> v instanceof CustomBalloonOverlayView));

		// The detail checked below is the Vanoise hike's, so the marker under the centre must be
		// that one.
		tap(map, center(map));
		balloon = App.find(map, v -> v instanceof CustomBalloonOverlayView);
		balloon.performClick();
		assertTrue(App.current(main) instanceof LoadingActivity);
		App.until(() -> App.current(main) instanceof DetailRando);
		assertTrue(App.texts(App.current(main)).contains("Le col de la Vanoise"));
	}

	@Test
	public void theTraceShowsTheRouteCentredOnItsStart() throws Exception {
		OutdooremotionActivity main = App.start();
		DetailRando detail = DetailTest.openLacBlanc(main);
		// The trace opens from the detail's image and from its menu; both must give the same map.
		App.clickImage(detail, R.drawable.trace);
		assertRoute(App.current(main));
		App.clickImage(App.current(main), R.drawable.retour);

		App.menu(detail, R.id.menu_trace);
		assertRoute(App.current(main));
	}

	private static void assertRoute(Activity trace) throws Exception {
		assertTrue(trace instanceof TraceActivity);
		MapView map = shownMap(trace);
		// Three route overlays and one marker overlay, centred on the start at 45.9460, 6.8950.
		assertEquals(3, count(map.getOverlays(), TraceActivity.MyRoute.class));
		assertEquals(1, count(map.getOverlays(), SimpleItemizedOverlay.class));
		assertEquals(center(map), map.getProjection().toPixels(point("45.9460", "6.8950"), null));
		// Drawing into a bitmap of the view's size runs the overlays' drawing code, so a failure
		// there ends the test.
		map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Opens the Carte tab's map around the user, once it shows. */
	private static CartoActivity aroundMe(OutdooremotionActivity main) throws Exception {
		App.click(App.tab(main, 1), "autour de moi");
		// Waits until the static map exists and is attached, since callers read it through
		// Tortemex.myMapView.
		App.until(() -> Tortemex.myMapView != null && Tortemex.myMapView.getParent() != null);
		return (CartoActivity) App.current(main);
	}

	/** The network provider finds the user at 45.9, 6.87. */
	private static void locate(LocationManager locations) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(45.9);
		here.setLongitude(6.87);
		shadowOf(locations).simulateLocation(here);
	}

	/** The screen's map, once it is laid out. */
	static MapView shownMap(Activity screen) throws InterruptedException {
		MapView map = (MapView) App.find(screen.getWindow().getDecorView(), v -> v instanceof MapView);
		// A zero width means no layout yet, and the tests' pixel checks read the width and height.
		App.until(() -> map.getWidth() > 0);
		return map;
	}

	private static int count(List<Overlay> overlays, Class<?> type) {
		int count = 0;
		for (Overlay overlay : overlays) {
			count += type.isInstance(overlay) ? 1 : 0;
		}
		return count;
	}

	private static GeoPoint point(String lat, String lng) {
		// Parses as float and truncates toward zero, so "45.9460" gives about 45946000, possibly
		// off by a microdegree or two from float rounding.
		return new GeoPoint((int) (Float.parseFloat(lat) * 1E6), (int) (Float.parseFloat(lng) * 1E6));
	}

	private static Point center(MapView map) {
		// Integer division: a 481 by 321 view has its centre at (240, 160).
		return new Point(map.getWidth() / 2, map.getHeight() / 2);
	}

	/** Taps the map at a pixel, as a finger does. */
	private static void tap(MapView map, Point at) {
		long now = SystemClock.uptimeMillis();
		// Down then up at one time and place; MapView hands a tap to its overlays only on
		// ACTION_UP.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}
}
