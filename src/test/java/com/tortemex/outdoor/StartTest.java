package com.tortemex.outdoor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheSearchTab() throws Exception {
		OutdooremotionActivity main = App.start();
		System.out.println(App.texts(App.current(main)));
		assertEquals(4, main.getTabWidget().getTabCount());
	}
}
