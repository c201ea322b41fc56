/*
 * Passes every CommandManager result, unchanged, to PsamMsrDevice.onResponse.
 */
package com.prilero.palmpay.hwabstract;

class ResponseForwarder implements CommandResultListener {
	final PsamMsrDevice outer;

	ResponseForwarder(PsamMsrDevice outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(boolean isSuccess, byte commandCode, byte[] data, byte op, byte[] frame) {
		outer.onResponse(isSuccess, commandCode, data, op, frame);
	}
}
