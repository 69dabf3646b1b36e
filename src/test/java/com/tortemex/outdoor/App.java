package com.tortemex.outdoor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import server.HikeServer;

/** Starts the app as Robolectric's device does, with the hike server stand-in behind it. */
final class App {

	static HikeServer server;

	private App() {
	}

	/** Starts the stand-in server once, on a free port, and points the app's setting at it. */
	static void serve() throws Exception {
		if (server == null) {
			server = new HikeServer(new File("stubs/server"), 0);
			System.setProperty("randos.server", server.url());
		}
	}

	/** Launches OutdooremotionActivity as a device does. */
	static OutdooremotionActivity launch() throws Exception {
		serve();
		return Robolectric.buildActivity(OutdooremotionActivity.class).setup().get();
	}

	/** Launches OutdooremotionActivity and waits for the search tab's first screen. */
	static OutdooremotionActivity start() throws Exception {
		OutdooremotionActivity main = launch();
		until(() -> current(main) instanceof SearchActivity);
		return main;
	}

	/** Runs the main looper, and waits for the background work, until the condition holds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the search tab's list of the Haute-Savoie hikes on foot and returns it. */
	static Activity hauteSavoie(OutdooremotionActivity main) {
		click(current(main), "Randonnée à pied");
		click(current(main), "Rhône-Alpes");
		click(current(main), "Haute-Savoie");
		return current(main);
	}

	/** Takes the network away, as a device out of reach does. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The number of rows the query gives on the app's database. */
	static int count(String query) throws Exception {
		SQLiteAssistant db = new SQLiteAssistant(Tortemex.appContext);
		db.openDB();
		Cursor cursor = db.query(query);
		int count = cursor.getCount();
		cursor.close();
		db.closeDB();
		return count;
	}

	/** Runs the statement on the app's database. */
	static void exec(String sql) throws Exception {
		SQLiteAssistant db = new SQLiteAssistant(Tortemex.appContext);
		db.openDB();
		db.getWritableDatabase().execSQL(sql);
		db.closeDB();
	}

	/** The screen shown in the current tab. */
	static Activity current(OutdooremotionActivity main) {
		return ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	/** Shows tab index and returns its screen. */
	static Activity tab(OutdooremotionActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return current(main);
	}

	/** Opens the screen's options menu, as the menu key does, and picks the item id. */
	static void menu(Activity screen, int id) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first shown view under root that matches. */
	static View find(View root, Predicate<View> matches) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (matches.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), matches);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown image of the screen drawn from the drawable resource id. */
	static ImageView image(Activity screen, int id) {
		return (ImageView) find(screen.getWindow().getDecorView(), v -> v instanceof ImageView
				&& ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == id);
	}

	/** Clicks the image drawn from the drawable resource id, as a finger does. */
	static void clickImage(Activity screen, int id) {
		image(screen, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the row that shows text, as a finger does. */
	static void click(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
		assertTrue(text + " not shown", view != null);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown views under view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	static List<String> texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}
}
