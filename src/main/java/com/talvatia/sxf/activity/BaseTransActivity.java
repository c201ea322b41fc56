/*
 * Base for payment screens that skip reader detection: onCreate turns device listening off and
 * builds the wait dialog. startTransaction shows that dialog and lets the subclass fill transCode,
 * transAmount and merchantSsn through initTransParams. It then hands those values to
 * TransactionNavigator.quickPay with a TransferResultCallback bound to this screen.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;

import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.QuickPayCallback;
import com.talvatia.sxf.request.TransactionNavigator;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;

public abstract class BaseTransActivity extends BaseCheckTermActivity {

	protected WaitDialog progressDialog;
	private final int transMode = 0;
	protected String transCode = "";
	protected String transAmount = "";
	protected String transExtra = "";
	protected String merchantSsn = "";
	protected String encryptedParams = "";
	protected String remark = "";
	protected Bundle extras = null;
	protected QuickPayCallback resultCallback = new TransferResultCallback(this);

	/**
	 * Air ticket and lottery codes join four fields; a code listed in MenuConfig.menuCodes joins
	 * five by adding merchantSsn; any other code leaves encryptedParams unchanged.
	 */
	private void buildEncryptedParams(String respCode, String err) {
		if (TransactionType.BuyAirTicket.toString().equals(transCode)
				|| TransactionType.BuyLottery.toString().equals(transCode)) {
			encryptedParams = InputValidator.concatAll(new String[] { respCode, err, transCode, transAmount });
			return;
		}
		for (String menuCode : MenuConfig.menuCodes) {
			if (transCode.equals(menuCode)) {
				encryptedParams = InputValidator.concatAll(new String[] { respCode, err, transCode,
						merchantSsn, transAmount });
				break;
			}
		}
	}

	/* Reached by TransferResultCallback once the fee query succeeds. */
	static void recordTransfer(BaseTransActivity activity, String date, String ossn) {
		// date and ossn fill the first two slots of the joined fields.
		activity.buildEncryptedParams(date, ossn);
	}

	private void createProgressDialog() {
		progressDialog = new WaitDialog(this);
	}

	protected abstract void initTransParams();

	protected abstract void buildConfirmExtras();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDeviceListening(false);
		createProgressDialog();
	}

	@Override
	protected void onDeviceReady() {
	}

	/**
	 * initTransParams must run before quickPay, since the three fields are read only after it.
	 */
	protected void startTransaction() {
		progressDialog.show();
		initTransParams();
		finishBrushActivities();

		TransactionNavigator.quickPay(transCode, transAmount, merchantSsn, resultCallback);
	}

	/* The name the transaction screens call for startTransaction. */
	protected void startDeviceCheck() {
		// Not an override: checkDevice in the base class still calls its own private
		// startDeviceCheck, while this method only starts the transaction.
		startTransaction();
	}
}
