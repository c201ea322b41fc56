/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * the app's handle on WeChat. Only the members WeChatShare, WXEntryActivity and AppRegister call.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** Returns false when the request is not one WeChat can send. */
	boolean sendReq(BaseReq req);

	/** Hands an answer that WeChat delivered in the intent to the handler; false if it holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
