/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * makes the app's IWXAPI. Only the members WeChatShare, WXEntryActivity and AppRegister call.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiStandIn(context, appId);
	}

	/** checkSignature is not modelled: this stand-in has no signature to check. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiStandIn(context, appId);
	}
}
