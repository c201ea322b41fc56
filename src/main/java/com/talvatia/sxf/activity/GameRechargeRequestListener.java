package com.talvatia.sxf.activity;

import android.content.Intent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.InputValidator;

/**
 * 游戏点卡交易结果：成功时记下接收手机号并进入成功页面，失败时提示应答信息。
 */
class GameRechargeRequestListener implements TransListener {
	final GameRechargeConfirmActivity activity;

	GameRechargeRequestListener(GameRechargeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess() {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		if ("0000".equals(activity.transactionRequest.getResponseCode())) {
			InputValidator.saveModel(activity.phoneNumber, "07");
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtra("result_title", activity.getString(R.string.game_cost) + "成功");
			intent.putExtra("success_info", activity.getString(R.string.game_payment_code) + activity.phoneNumber + "\n"
					+ activity.getString(R.string.recharge_money) + InputValidator.formatAmount(activity.orderMoney));
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.dialogHelper.showErrorDialog(activity.transactionRequest.getResponseMessage());
		}
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
	}
}
