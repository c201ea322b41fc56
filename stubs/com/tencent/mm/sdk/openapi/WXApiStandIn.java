/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * plays WeChat for the app. sendReq answers the way WeChat does: it starts the app's
 * <package>.wxapi.WXEntryActivity with the result, which handleIntent turns into onResp. An app
 * that has not registered its id is answered ERR_AUTH_DENIED.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class WXApiStandIn implements IWXAPI {

	private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
	private static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";

	private final Context context;
	private String registeredAppId;

	WXApiStandIn(Context context, String appId) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		if (TextUtils.isEmpty(appId)) {
			return false;
		}
		registeredAppId = appId;
		return true;
	}

	/** The stand-in is the WeChat on this device, so it is always there and new enough. */
	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof SendMessageToWX.Req)) {
			return false;
		}
		WXMediaMessage message = ((SendMessageToWX.Req) req).message;
		if (message == null || !(message.mediaObject instanceof WXWebpageObject)
				|| TextUtils.isEmpty(((WXWebpageObject) message.mediaObject).webpageUrl)) {
			return false;
		}
		String packageName = context.getPackageName();
		Intent answer = new Intent();
		answer.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
		answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		answer.putExtra(EXTRA_ERR_CODE, registeredAppId == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK);
		answer.putExtra(EXTRA_TRANSACTION, req.transaction);
		context.startActivity(answer);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
