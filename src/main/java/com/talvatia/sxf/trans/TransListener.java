package com.talvatia.sxf.trans;

/**
 * 交易请求的结果回调：收到应答时onLoadSuccess（结果码等从请求对象读取），通讯失败时onLoadFailer。
 */
public interface TransListener {
	void onLoadSuccess();

	void onLoadFailer(String errorMsg);
}
