/*
 * Receives results that the WeChat SDK sends back to the app and shows each one as a toast.
 * onCreate creates and registers the IWXAPI and passes it the launch intent. Later intents come
 * through onNewIntent. handleIntent dispatches to onReq or onResp on this activity; onReq does
 * nothing.
 */
package com.talvatia.sxf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

		private IWXAPI wxApi;

		@Override
		public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				wxApi = WXAPIFactory.createWXAPI(this,
						"YOUR_WECHAT_APP_ID", false);
				wxApi.registerApp("YOUR_WECHAT_APP_ID");

				wxApi.handleIntent(getIntent(), this);
		}

		@Override
		protected void onNewIntent(Intent intent) {
				super.onNewIntent(intent);

				// setIntent makes getIntent return the newest intent instead of the launch one.
				setIntent(intent);
				wxApi.handleIntent(intent, this);
		}

		@Override
		public void onReq(BaseReq req) {
		}

		// 发送到微信请求的响应结果
		@Override
		public void onResp(BaseResp resp) {
				// Every errCode gets a message, because the default case covers all codes not
				// listed.
				String result = "";

				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
						result = "微信授权失败";
						break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
						result = "取消发送！";
						break;
				case BaseResp.ErrCode.ERR_OK:
						result = "发送成功！";
						break;
				default:
						result = "发送失败，未知错误";
						break;
				}

				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
}
