package com.talvatia.sxf.activity;

import android.content.Intent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.InputValidator;

/**
 * 手机充值交易结果：成功时记下充值号码（下次充值可选）并进入成功页面，失败时提示应答信息。
 */
class MobileRequestListenerImpl implements TransListener {
	final MobileRechargeConfirmActivity activity;

	MobileRequestListenerImpl(MobileRechargeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess() {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		if ("0000".equals(activity.mobileRequest.getResponseCode())) {
			InputValidator.saveModel(activity.phoneNumber, "07");
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtra("result_title", activity.getString(R.string.phone_recharge) + "成功");
			intent.putExtra("success_info", activity.getString(R.string.delta_phone_number) + activity.phoneNumber + "\n"
					+ activity.getString(R.string.recharge_money) + InputValidator.formatAmount(activity.phoneMoney));
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.dialogHelper.showErrorDialog(activity.mobileRequest.getResponseMessage());
		}
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
	}
}
