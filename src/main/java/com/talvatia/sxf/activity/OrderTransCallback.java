package com.talvatia.sxf.activity;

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
		activity.showTransResult(activity.transRequest.getResponseCode(), activity.transRequest.getResponseMessage(),
				activity.getString(R.string.order_pay),
				"订单号：" + activity.orderNo + "\n"
						+ activity.getString(R.string.order_pay_money) + InputValidator.formatAmount(activity.orderMoney),
				OrderPayConfirmActivity.orderPayActivityName);
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
	}
}
