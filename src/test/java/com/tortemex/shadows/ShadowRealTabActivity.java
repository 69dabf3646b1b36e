package com.tortemex.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets TabActivity's own code run. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowChildActivity {
}
