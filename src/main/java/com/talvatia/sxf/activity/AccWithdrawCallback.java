/*
 * Processes a withdrawal reply for the reflect activity. On "0000" it stores the returned balances
 * and builds a success message. It then makes sure the card number typed into the activity has a
 * stored UserBankCard record, and opens the success screen. Other codes either show desc in the
 * activity's dialog or open the failure screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.UserBankCard;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.request.OperationCallback;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;

class AccWithdrawCallback implements OperationCallback{
	final TalvatiaAccReflectActivity activity;

	AccWithdrawCallback (TalvatiaAccReflectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOperationResult(String responseCode, String desc, String amount, String balance) {
		// 取消请求等待框
		this.activity.progressDialog.cancel();

		// 提现请求成功
		if ("0000".equals(responseCode)) {
			// amount is stored as the Cf balance and balance as the Tx balance. The success text
			// labels amount as the total account balance and balance as the withdrawable balance.
			BalanceStore.setCfBalance(amount);
			BalanceStore.setTxBalance(balance);
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtra("result_title", "提现成功");
			intent.putExtra("success_info", "提 现 金 额：" + InputValidator.formatAmount(activity.transRequest.getAmount())
					+ "\n可提现余额：" + InputValidator.formatAmount(balance) + "\n账户总余额：" + InputValidator.formatAmount(amount));
			// 成功后保存银行卡信息
			activity.selectedCard = null;
			activity.selectedCard = SuiXinFuApplication.getDataStore().findBankCard(
					UserSession.getLoginId().toString(),
					activity.cardNoEdit.getText().toString());
			// A new card record is inserted only when no stored card matches this login ID and
			// card number, so repeat withdrawals to one card add no duplicate.
			if (activity.selectedCard == null) {
				activity.selectedCard = new UserBankCard();
				activity.selectedCard.setUserid(UserSession.getLoginId());
				activity.selectedCard.setBankCardNo(activity.cardNoEdit.getText().toString());
				SuiXinFuApplication.getDataStore().insertRecord(activity.selectedCard);
			}
			activity.startActivity(intent);
			activity.finish();

		} else {
			// 特定错误码显示错误弹出框
			if (TalvatiaAccReflectActivity.isValidInput(responseCode)) {
				// 显示错误弹出框
				activity.dialog.showMessage(desc);

			} else {
				Intent intent = new Intent(activity,
						TransFailedActivity.class);
				Bundle bundle = new Bundle();
				// When isDemoCode is true, the failure text is the trade_time_out string instead
				// of desc.
				bundle.putString("FAILED_INFO", TalvatiaAccReflectActivity.isDemoCode(responseCode) ? activity
						.getString(R.string.trade_time_out) : desc);
				bundle.putString("response_code", responseCode);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
