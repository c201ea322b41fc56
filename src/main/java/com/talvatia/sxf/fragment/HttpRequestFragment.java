package com.talvatia.sxf.fragment;

import android.app.Activity;

import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;

/**
 * The fragment twin of HttpRequestActivity: pages that send a request get the wait dialog shown
 * while it runs and the message helper for input checks and replies.
 */
public class HttpRequestFragment extends BaseFragment {
	protected WaitDialog loadingDialog;
	protected MessageDialogHelper toast;

	public HttpRequestFragment() {
	}

	public HttpRequestFragment(String title) {
		super(title);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loadingDialog = new WaitDialog(this.activity);
		toast = new MessageDialogHelper(this.activity);
	}
}
