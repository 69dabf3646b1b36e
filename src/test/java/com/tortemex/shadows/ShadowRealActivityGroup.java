package com.tortemex.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Lets ActivityGroup's own code run. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowChildActivity {
}
