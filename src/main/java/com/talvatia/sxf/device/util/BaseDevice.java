/*
 * Abstract card reader that DeviceController keeps as its current device and drives through boot,
 * PAN and track requests, cancel, close and check calls. Only the three-argument track request has
 * a body, and that body is empty.
 */
package com.talvatia.sxf.device.util;

import android.content.Context;

public abstract class BaseDevice {
	
	public abstract void setOnBootListener(OnBootListener onBootListener);
	
	/*获取Pan数据*/
	public abstract void getPanRequest(final OnPanDataListener onPanListener);
	
	
	/*获取MSR 通过密文 的方式*/
	public  void getMsrDesRequest(final OnPanDataListener onPanListener,final OnMsrDataListener onMsrDataListener,final String pinPadType){
		
	};
	
	public abstract void getMsrDesRequest(final OnPanDataListener onPanListener,final OnMsrDataListener onMsrDataListener);
	
	
	//取消刷卡
	public abstract void cancelMsrRequest(final OnCancelListener onCancelListener);
	
	//关闭设备
	public abstract void close();
	
	/**
	 * 检测设备
	 * @param context
	 */
	public abstract void checkDevice(Context context);
}
