/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * a request the app sends to WeChat. Only the member the app sets.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** The app's own tag for the request; WeChat copies it into the answer. */
	public String transaction;
}
