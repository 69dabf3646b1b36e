package com.tortemex.outdoor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import server.HikeServer;

/** Starts the app as Robolectric's device does, with the hike server stand-in behind it. */
final class App {

	private static HikeServer server;

	private App() {
	}

	/** Starts the stand-in server once, on a free port, and points the app's setting at it. */
	static void serve() throws Exception {
		if (server == null) {
			server = new HikeServer(new File("stubs/server"), 0);
			System.setProperty("randos.server", server.url());
		}
	}

	/** Launches OutdooremotionActivity and waits for the search tab's first screen. */
	static OutdooremotionActivity start() throws Exception {
		serve();
		OutdooremotionActivity main = Robolectric.buildActivity(OutdooremotionActivity.class).setup().get();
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
