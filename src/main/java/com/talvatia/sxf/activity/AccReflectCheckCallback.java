/*
 * Receives the encrypted result and passes the encrypted string to sendTransRequest on the reflect
 * activity, but only when showEncryptResult accepts the result type.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

class AccReflectCheckCallback implements ResultCallback{
	final TalvatiaAccReflectActivity activity;

	AccReflectCheckCallback (TalvatiaAccReflectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultType, String encrypted) {
		// 结果码校验通过才继续
		if (this.activity.showEncryptResult(resultType)) {
			activity.sendTransRequest(encrypted);
		}
	}
}
