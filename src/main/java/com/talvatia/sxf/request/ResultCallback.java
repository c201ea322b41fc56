package com.talvatia.sxf.request;

import com.talvatia.sxf.config.TransactionType;
import java.util.Map;

/**
 * 自定义字段的命令解析后的回调函数
 *
 */
public interface ResultCallback {
	/**
	 * 
	 * @param channel 通道
	 * @param success 是否成功
	 * @param resultMap 结果值
	 */
	void onCustomResult(TransactionType channel,boolean success,Map resultMap);
}
