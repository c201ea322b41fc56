package com.talvatia.sxf.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.talvatia.sxf.activity.AbstractActivity;

/**
 * Base of the screens shown inside the index screen. It keeps the title the menu gives each page
 * and the hosting activity, which is known from onAttach on.
 */
public class BaseFragment extends Fragment {
	protected String title;
	protected AbstractActivity activity;

	public BaseFragment() {
	}

	public BaseFragment(String title) {
		this.title = title;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AbstractActivity) activity;
	}
}
