package com.talvatia.sxf.request;

import com.talvatia.sxf.model.MessageGroupModel;

/**
 * Also called from onError; counts are set only by a "0000" reply.
 */
public interface RangeListener {
	/**
	 * @param respCode
	 *            响应代码
	 * @param response
	 *            消息列表
	 */
	void onRange(String respCode, String message, MessageGroupModel response);
}
