package com.talvatia.sxf.util;

/**
 * 刷卡结果回调：成功时给出卡号和磁道数据，失败时给出提示信息
 */
public interface CardReadListener {
	void onResultSuccess(String cardPan, String cardMsr);

	void onResultFailed(String errorMsg);
}
