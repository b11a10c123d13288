/*
 * Host stand-in for device behaviour that Robolectric lacks: on a device TabActivity hands out the
 * TabHost of its layout; Robolectric's own shadow hands out another, and MainTabActivity.onResume
 * then throws in TabHost.clearAllTabs. Loaded through robolectric.properties (shadows=).
 */
package com.RenteTix.netphone;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric's own TabActivity shadow hands out a TabHost of its own, apart from the layout; this
 * one hands out the layout's TabHost, which TabActivity has set up, as a device does.
 */
@Implements(TabActivity.class)
public class LayoutTabActivityShadow extends ShadowActivityGroup {
	@RealObject
	private TabActivity realTabActivity;

	@Implementation
	protected TabHost getTabHost() {
		return (TabHost) realTabActivity.findViewById(android.R.id.tabhost);
	}
}
