/*
 * The two share targets that WeChatShare turns into a request scene: a single chat, or the
 * timeline.
 */
package com.talvatia.sxf.util;

public enum ShareType {
	ShareToFriend,

	ShareToCircle
}
