/*
 * Stand-in for the WeChat open SDK (old libammsdk, package com.tencent.mm.sdk.openapi; no registry serves it):
 * a shared web page.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
