/*
 * Passes the encrypted string to the friend collection activity's sendPinRequest, but only when
 * showEncryptResult returns true for the given result type.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

class FriendCollectionConfirmCallback implements ResultCallback{
	final FriendCollectionConfirmActivity activity;

	FriendCollectionConfirmCallback (FriendCollectionConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultType, String encrypted) {
		// 结果码校验通过才继续
		if (this.activity.showEncryptResult(resultType)) {
			// 提交交易请求
			this.activity.sendPinRequest(encrypted);
		}
	}
}
