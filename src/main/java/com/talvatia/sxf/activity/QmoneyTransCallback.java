package com.talvatia.sxf.activity;

import android.content.Intent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.InputValidator;

/**
 * Q币充值交易结果：成功时记下QQ号码并进入成功页面；失败时提示应答信息并清掉已刷的卡，需重新刷卡。
 */
class QmoneyTransCallback implements TransListener {
	final QmoneyRechargeConfirmActivity activity;

	QmoneyTransCallback(QmoneyRechargeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess() {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		if ("0000".equals(activity.transRequest.getResponseCode())) {
			InputValidator.saveModel(activity.qqNumber, "08");
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtra("result_title", activity.getString(R.string.qq_recharge_money_title) + "成功");
			intent.putExtra("success_info", activity.getString(R.string.qq_number) + activity.qqNumber + "\n"
					+ activity.getString(R.string.recharge_money) + InputValidator.formatAmount(activity.qqMoney));
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.dialogHelper.showErrorDialog(activity.transRequest.getResponseMessage());
			activity.resetForm();
		}
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
		activity.resetForm();
	}
}
