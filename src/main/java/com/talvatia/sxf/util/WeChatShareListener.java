/*
 * Turns the share menu selection into a ShareType, sending index 0 to a friend chat and index 1 to
 * the timeline, and ignores any other index. It calls WeChatShare.instance without a null check,
 * which holds because showShareDialog creates this listener only after checking the instance.
 */
package com.talvatia.sxf.util;

class WeChatShareListener implements SelectionListener {

	private final String shareText;

	WeChatShareListener(String shareText) {
		this.shareText = shareText;
	}
	
	@Override
	public void onSelect(int index) {
		switch (index) {
			case 0: {
				WeChatShare.instance.shareToWeChat(ShareType.ShareToFriend, shareText);
				break;
			}
			case 1: {
				WeChatShare.instance.shareToWeChat(ShareType.ShareToCircle, shareText);
				break;
			}
		}
	}
	
}
