package com.tortemex.outdoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric launches OutdooremotionActivity as a device would, against the
 * hike server stand-in, and the text of the screen it lands on is printed. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

	@Test
	public void launch() throws Exception {
		OutdooremotionActivity main = App.start();
		System.out.println("\n" + main.getTabHost().getCurrentTabTag() + " | "
				+ String.join(" | ", App.texts(App.current(main))) + "\n");
	}
}
