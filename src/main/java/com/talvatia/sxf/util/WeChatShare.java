/*
 * Shares a fixed web page link through the WeChat SDK, either to a chat or to the timeline. init
 * creates the single static instance that WeChatShareListener calls. Until init has run,
 * showShareDialog only shows a toast; after that it opens a two-item menu, and the chosen item
 * reaches shareToWeChat through WeChatShareListener.
 */
package com.talvatia.sxf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvatia.sxf.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class WeChatShare {
	private Context context;
	private IWXAPI api;

	/**
	 * Package-visible so WeChatShareListener can reach it; each call to init replaces it.
	 */
	static WeChatShare instance;
	
	private WeChatShare(Context context, String appID) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID");
		api.registerApp(appID);
	}
	
	public static void init(Context context, String appID) {
		instance = new WeChatShare(context, appID);
	}

	/**
	 * Checks first that the app is installed, then that the API is supported, and builds and sends
	 * the request only when both checks pass.
	 */
	void shareToWeChat(ShareType shareType, String shareText) {
		if (!api.isWXAppInstalled()) {
			SystemUtil.showToast(context, "您还没安装微信！");
		} else if (!api.isWXAppSupportAPI()) {
			SystemUtil.showToast(context, "您的微信版本不支持分享功能！");
		} else {
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = "分享给小伙伴";
			msg.description = "我刚刚在随心富上做了一笔交易，超级好用。";
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://mp.weixin.qq.com/s?__biz=MjM5NDUzMjg2MA==&mid=10000001&idx=1&sn=958803e81c6ae9415f970ac4544df295#rd";
			msg.mediaObject = webpage;
			Bitmap thumb = BitmapFactory.decodeResource(context .getResources(), R.drawable.share_icon);
			// The 150x150 scaled copy is the bitmap whose bytes end up in thumbData.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
			msg.setThumbImage(thumb);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			thumb.recycle();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// 0 = chat session, 1 = timeline
			req.scene = shareType == ShareType.ShareToFriend ? 0 : 1;
			api.sendReq(req);
		}
	}

	public static void showShareDialog(Context context, String shareText) {
		if (instance == null) {
			SystemUtil.showToast(context, "请先初始化微信控制器");
		} else {
			// The option order must match WeChatShareListener's indices, with 0 for a chat and 1
			// for the timeline.
			DialogUtil.showMenuDialog(context, null, new String[] { "分享给微信朋友", "分享到朋友圈" },
					new int[] { R.drawable.weixin_session, R.drawable.weixin_timeline }, 
					new WeChatShareListener(shareText), 
					new ShareCancelListener());
		}
	}
}
