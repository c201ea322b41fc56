/*
 * Quick pay request for the b12.do endpoint whose field layout is set through RequestConfigurer.
 * Its constructor is package-private, so QuickPayRequestBuilder is what fills its values.
 */
package com.talvatia.sxf.request;

public class QuickPayRequest extends BaseRequest {

	private QuickPayCallback callback;

	QuickPayRequest() {
		RequestConfigurer.configure(this, "b12.do",
				new String[] { "Tid", "Lid", "Ver", "TxnTp", "TranCd",
						"Amt", "Ino", "Ono", "Rmk1", "Rmk2" },
				new String[] { "Rcd", "RDesc", "Ssn", "Fee", "RDt", "Ast" });
	}

	public void setCallback(QuickPayCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void notifyResult() {
		callback.onComplete(responseValues[0], responseValues[1],
				responseValues[2], responseValues[3], responseValues[4],
				responseValues[5]);
	}

	@Override
	protected void onError(String message) {
		// Errors report FFFF and the message. Ssn, Fee and RDt are null, but Ast is an empty
		// string.
		callback.onComplete("FFFF", message, null, null, null, "");
	}

}
