/*
 * Handles the reply to a loan refund. It cancels the loading dialog and finishes the brush
 * activities before looking at the code. "0000" closes LoanActivity and opens the success screen
 * with the formatted loanAmount. For other codes, isValidInput decides between an in-place failure
 * message through showTransFailed and the failure screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.request.PaymentCallback;
import com.talvatia.sxf.util.InputValidator;

class LoanRefundConfirmCallback implements PaymentCallback {
	final LoanRefundConfirmActivity activity;

	LoanRefundConfirmCallback (LoanRefundConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaymentResult(String responseCode, String desc, String data) {
		this.activity.loadingDialog13.cancel();

		// This runs for every response code, before any branch.
		this.activity.finishBrushActivities();

		// 还款成功
		if ("0000".equals(responseCode)) {

			SuiXinFuApplication.getInstance().finishActivity(LoanActivity.class);
			Intent intent = new Intent(
					this.activity, TransSuccessActivity.class);
			intent.putExtra("result_title",
					this.activity.getString(R.string.loan_refund) + "成功");
			intent.putExtra("success_info", "还款金额：" + InputValidator.formatAmount(activity.loanAmount));
			this.activity.startActivity(intent);
			this.activity.finish();
		} else {
			/* 特定错误码弹出对话框提示 */
			if (LoanRefundConfirmActivity.isValidInput(responseCode)) {
				this.activity.showTransFailed(desc,LoanRefundConfirmActivity.TAG);
			} else {

				Intent intent = new Intent(
						this.activity, TransFailedActivity.class);

				Bundle bundle = new Bundle();

				String resultTitle = this.activity.getString(R.string.loan_refund)
						+ "失败";

				/* 交易超时时提示请求已受理 */
				if (LoanRefundConfirmActivity.isDemoCode(responseCode)) {
					SuiXinFuApplication.getInstance().finishActivity(LoanActivity.class);
					desc = this.activity.getString(R.string.trade_time_out);
					resultTitle = this.activity.getString(R.string.loan_refund)
							+ "请求已受理";
				}

				bundle.putString("FAILED_INFO", desc);
				bundle.putString("response_code", responseCode);
				bundle.putString("result_title", resultTitle);
				intent.putExtras(bundle);
				this.activity.startActivity(intent);
				this.activity.finish();
			}
		}
	}
}
