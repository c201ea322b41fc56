/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * WeChat's answer to a request, with its result code. Only the members WXEntryActivity reads.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	/** The transaction of the request this answers. */
	public String transaction;
}
