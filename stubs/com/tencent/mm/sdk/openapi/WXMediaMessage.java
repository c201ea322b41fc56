/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * the message WeChatShare builds (title, description, thumbnail, the shared object).
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXMediaMessage {

	/** What a message carries; the app shares web pages (WXWebpageObject). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	/** Stores the picture as PNG bytes in thumbData; the bitmap stays the caller's. */
	public void setThumbImage(Bitmap bitmap) {
		thumbData = Util.bmpToByteArray(bitmap, false);
	}
}
