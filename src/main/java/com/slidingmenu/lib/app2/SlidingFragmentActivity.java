/*
 * The app's own copy of the sliding menu library's SlidingFragmentActivity (renamed package
 * com.slidingmenu.lib.app2): it sits on the app's AbstractActivity, because its callers use
 * AbstractActivity members on IndexActivity (dialogHelper, callback, startActivityReorder,
 * startActivityDirect) and the index fragments hand it on where an AbstractActivity is taken.
 * The window holds the library's SlidingMenu (stand-in in stubs/com/slidingmenu/lib2):
 * setContentView fills the pane above, setBehindContentView the menu behind it.
 */
package com.slidingmenu.lib.app2;

import android.os.Bundle;
import android.view.ViewGroup;

import com.slidingmenu.lib2.SlidingMenu;
import com.talvatia.sxf.activity.AbstractActivity;

public class SlidingFragmentActivity extends AbstractActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Puts the layout in the pane above the menu. */
	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	/** Puts the layout in the menu pane behind the content. */
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Opens the menu when the content is shown, and shows the content when the menu is open. */
	public void toggle() {
		slidingMenu.toggle();
	}
}
