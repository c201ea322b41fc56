package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.InputValidator;

/**
 * 订单支付交易结果：成功进入成功页面；特定错误码弹出可重新支付的对话框，其余失败进入失败页面（超时提示请求已受理）；通讯失败时提示。
 */
class OrderTransCallback implements TransListener {
	final OrderPayConfirmActivity activity;

	OrderTransCallback(OrderPayConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess() {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.finishBrushActivities();
		String responseCode = activity.transRequest.getResponseCode();
		String desc = activity.transRequest.getResponseMessage();
		String resultTitle = activity.getString(R.string.order_pay);
		if ("0000".equals(responseCode)) {
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtra("result_title", resultTitle + "成功");
			intent.putExtra("success_info", "订单号：" + activity.orderNo + "\n"
					+ activity.getString(R.string.order_pay_money) + InputValidator.formatAmount(activity.orderMoney));
			activity.startActivity(intent);
			activity.finish();
		} else if (OrderPayConfirmActivity.isValidInput(responseCode)) {
			// 特定错误码弹出对话框，可重新支付
			activity.showTransFailed(desc, OrderPayConfirmActivity.orderPayActivityName);
		} else {
			Intent intent = new Intent(activity, TransFailedActivity.class);
			Bundle bundle = new Bundle();
			String failedTitle = resultTitle + "失败";
			// 交易超时时提示请求已受理
			if (OrderPayConfirmActivity.isDemoCode(responseCode)) {
				desc = activity.getString(R.string.trade_time_out);
				failedTitle = resultTitle + "请求已受理";
			}
			bundle.putString("FAILED_INFO", desc);
			bundle.putString("response_code", responseCode);
			bundle.putString("result_title", failedTitle);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
	}
}
