/*
 * Card-less payment screen that asks for a pay password. onCreate wires the PIN views and the
 * confirm button. Confirm checks that the password is 6 to 32 characters long, clearing the field
 * if it isn't. Otherwise it shows the encryption wait message and hands the password to
 * BackgroundWorker with pinCallback. Subclasses implement onPasswordReady.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.ResultCallback;

public abstract class AbstractTalvatiaAccPayActivity extends AbsNoCardPayActivity implements View.OnClickListener {
	protected Button confirmButton;
	protected ResultCallback pinCallback = new AccPayResultListener(this);

	private void validatePin() {
		// The length check shows its own message through dialogHelper; a 5-character entry fails
		// and the field is cleared.
		boolean valid = InputValidator.checkLengthRange(pinInput.getText(), "支付密码", 6, 32, dialogHelper);
		if (!valid) {
			pinInput.setText("");
		} else {
			submitPin();
		}
	}
	
	private void submitPin() {
		String paypass = pinInput.getText().toString();
		loadingDialog.showWithMessage(getString(R.string.load_encryption));
		BackgroundWorker.getInstance().submit(pinCallback, paypass);
		// The balance is marked not dirty right after the password is submitted.
		BalanceStore.setDirty(false);
	}
	
	@Override
	protected void initPinViews() {
		super.initPinViews();
		this.confirmButton = (Button) findViewById(R.id.confirm_order);
		this.confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// super handles the back and home buttons and the find-back link before confirm is checked
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_order:
			validatePin();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are wired after super.onCreate so the dialog helpers already exist.
		initPinViews();
	}
	
	protected abstract void onPasswordReady(String paypass);
}
