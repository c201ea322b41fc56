/*
 * Submits the loan refund transfer with the encrypted string only when the activity's
 * showEncryptResult accepts the result type; otherwise nothing is sent.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

class LoanRefundCheckCallback implements ResultCallback{
	final LoanRefundConfirmActivity activity;

	LoanRefundCheckCallback (LoanRefundConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultType, String encrypted) {
		// 结果码校验通过才继续
		if (this.activity.showEncryptResult(resultType)) {
			// 提交交易请求
			this.activity.submitTransfer(encrypted);
		}
	}
}
