package com.talvatia.sxf.activity;

import android.content.Intent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.InputValidator;

/**
 * 彩票投注交易结果：成功进入成功页面（确定后回到彩票中心），失败时提示应答信息。
 */
class LotteryRequestListenerImpl implements TransListener {
	final LotteryRechargeConfirmActivity activity;

	LotteryRequestListenerImpl(LotteryRechargeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess() {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		if ("0000".equals(activity.lotteryRequest.getResponseCode())) {
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtra("result_title", activity.getString(R.string.lottery_center) + "投注成功");
			intent.putExtra("success_info", "投注金额：" + InputValidator.formatAmount(activity.lotteryAmount));
			intent.putExtra("transfer_code", TransactionType.BuyLottery.toString());
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.dialogHelper.showErrorDialog(activity.lotteryRequest.getResponseMessage());
		}
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
	}
}
