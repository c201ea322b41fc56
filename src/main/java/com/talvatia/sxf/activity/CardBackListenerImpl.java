package com.talvatia.sxf.activity;

import com.talvatia.sxf.R;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.InputValidator;

/**
 * 信用卡还款交易结果：成功进入成功页面；特定错误码弹出可重新支付的对话框，其余失败进入失败页面（超时提示请求已受理）；通讯失败时提示。
 */
class CardBackListenerImpl implements TransListener {
	final CreditCardBackConfirmActivity activity;

	CardBackListenerImpl(CreditCardBackConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess() {
		activity.progressHelper.cancel();
		AbstractActivity.operable = true;
		activity.finishBrushActivities();
		activity.showTransResult(activity.cardBackRequest.getResponseCode(), activity.cardBackRequest.getResponseMessage(),
				activity.getString(R.string.credit_card_transfer),
				activity.getString(R.string.credit_card_no) + InputValidator.formatCardGrouping(activity.creditCardNo) + "\n"
						+ activity.getString(R.string.back_money) + InputValidator.formatAmount(activity.backMoney),
				CreditCardBackConfirmActivity.nextPageName);
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressHelper.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
	}
}
