/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * what handleIntent hands WeChat's requests and answers to (WXEntryActivity).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
