/*
 * Offers three merchant services (cash sweep, loans and merchant query), each opened from a view
 * click handler through one shared Intent. The Intent is created in onResume, so the handlers
 * depend on the page having resumed; loans first require real-name verification.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.request.UserSession;

public class MerchantServiceActivity extends AbstractActivity {
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 加载布局前必须调用
		titleResId = R.string.merchant_service;
		setupTitleBar(R.layout.merchant_service,
				R.layout.opr_title_bar,getString(R.string.merchant_service));
		this.bindNavButtons();
	}

	public void cashWweep(View view){
		mIntent.setClass(this, CashSweepActivity.class);
		this.startActivity(mIntent);
	}
	
	public void loan(View view){
		// Without real-name verification, a dialog that cannot be cancelled is shown instead of
		// the loan page, and its confirm listener takes over from there.
		if (!UserSession.isRealNameVerified()) {
			final MessageDialogHelper dialog = new MessageDialogHelper(this);
			dialog.setCancelable(false);
			dialog.getMessageDialog()
					.showMessageDialog(1)
					.setDialogTitle(R.string.friend_tip_title)
					.setMessageText(("您尚未进行实名认证，点击确定进行实名认证！")).setOnConfirmListener(new MerchantServiceRealNameListener(this, dialog)).show();
		} else {
			mIntent.setClass(this, LoanActivity.class);
			this.startActivity(mIntent);
		}
	}

	public void merchantQuery(View view){
		mIntent.setClass(this, MerchantQueryActivity.class);
		this.startActivity(mIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh Intent on each resume drops the target class set by an earlier click.
		mIntent = new Intent();
	}
}
