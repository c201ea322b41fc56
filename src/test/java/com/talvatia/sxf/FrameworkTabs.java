package com.talvatia.sxf;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes keep a TabHost off the screen and only record the
 * tabs added to it. These shadows, registered in robolectric.properties, take their place and
 * override nothing (they extend the shadows of the superclasses), so the framework's tab classes
 * run as on a phone: the tab bar shows and a tap on a label switches the page.
 */
public class FrameworkTabs {

	@Implements(TabActivity.class)
	public static class ShadowTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class ShadowTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
