package com.tortemex.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost's own code run, so that a tab starts its activity. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	/** Lets TabSpec's own code run. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
