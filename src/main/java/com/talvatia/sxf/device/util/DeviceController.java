/*
 * Static hub for the card reader. setDeviceType maps a type constant to that reader's singleton
 * and stores it as currentDevice, and the request, cancel, close and check methods forward to it.
 * status is shared with the check classes, and a value of 2 stops a running check. Requests go out
 * only while SuiXinFuApplication.showLoading is set, and the headset receiver is registered at
 * most once until it is unregistered.
 */
package com.talvatia.sxf.device.util;

import android.content.Context;
import android.content.IntentFilter;

import com.talrator.newthinkingpsam.GXQDevice;
import com.quanfu.device.QuanfuDevice;
import com.d.reader.SwipeReader;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.LogUtils;
import com.nornelio.android.device.HzwyDevice;
import com.elvotro.aishua.android.ElvotroDeviceCtrl;
import com.prilero.palmpay.hwabstract.PsamMsrDevice;

/**
 * 设备管理
 **/
public class DeviceController {

	public static final int DEVICE_NONE = -1;
	public static final int DEVICE_MAGNETIC = 0;
	public static final int DEVICE_NEWLAND = 1;
	public static final int DEVICE_ISC = 2;
	public static final int DEVICE_WY = 3;
	public static final int DEVICE_MPOS = 4;
	public static final int DEVICE_GXQ = 5;
	/**
	 * MediaReceiver sets this to 0 on unplug; the check loops stop when it is 2.
	 */
	public static int status = 0;
	public static int deviceType = DEVICE_NONE;
	private static BaseDevice currentDevice;
	private static MediaReceiver mediaReceiver;
	private static IntentFilter intentFilter;
	private static boolean registered = false;

	public static int getDeviceType() {
		return deviceType;
	}

	public static void setDeviceType(int deviceType) {
		DeviceController.deviceType = deviceType;

		// A value with no case, such as DEVICE_NONE, updates deviceType but leaves currentDevice
		// on the last reader.
		switch (deviceType) {
		case DEVICE_MAGNETIC:
			currentDevice = SwipeReader.getInstance();
			break;
		case DEVICE_NEWLAND:
			currentDevice = ElvotroDeviceCtrl.getInstance();
			break;
		case DEVICE_ISC:
			currentDevice = PsamMsrDevice.getInstance();
			break;
		case DEVICE_WY:
			currentDevice = HzwyDevice.getInstance();
			break;
		case DEVICE_MPOS:
			currentDevice = QuanfuDevice.getInstance();
			break;

		case DEVICE_GXQ:
			currentDevice = GXQDevice.getGXQDeviceControlInstance();
			break;
		}
	}

	/**
	 * The receiver and filter are built once and reused; the registered flag stops a second call
	 * from registering again until unregisterMediaReceiver clears it.
	 */
	public synchronized static void registerMediaReceiver(Context context) {
		if (mediaReceiver == null) {
			mediaReceiver = new MediaReceiver();

			intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
			intentFilter.setPriority(10000);
		}

		if (!registered) {
			context.registerReceiver(mediaReceiver, intentFilter);
			registered = true;
		}
	}

	/**
	 * Sets the listener on every reader singleton, so whichever type is selected later already has
	 * it.
	 */
	public static void setBootListenerAll(OnBootListener onBootListener) {
		PsamMsrDevice.getInstance().setOnBootListener(onBootListener);
		ElvotroDeviceCtrl.getInstance().setOnBootListener(onBootListener);
		SwipeReader.getInstance().setOnBootListener(onBootListener);
		HzwyDevice.getInstance().setOnBootListener(onBootListener);
		QuanfuDevice.getInstance().setOnBootListener(onBootListener);
		GXQDevice.getGXQDeviceControlInstance().setOnBootListener(onBootListener);
	}

	/** 取消刷卡 */
	public static void cancelMsr(OnCancelListener onCancelListener) {
		if (SuiXinFuApplication.showLoading) {
			LogUtils.debug("brush", currentDevice.getClass() + "cancelMsrRequest");
			currentDevice.cancelMsrRequest(onCancelListener);
		}
	}

	/** 只读取磁道数据 */
	public static void requestPan(OnPanDataListener onPanListener) {
		// Both showLoading and counter 3 must hold; otherwise the call is dropped and the listener
		// is never called.
		if (SuiXinFuApplication.showLoading) {
			if(SuiXinFuApplication.counter==3){
				LogUtils.debug("brush", currentDevice.getClass() + "onGetPanListener");
			
			try {

				// Waits 500 ms on the calling thread before sending the request.
				Thread.sleep(500);
			} catch (Exception e) {
			}

			currentDevice.getPanRequest(onPanListener);
			}
		}
	}

	/** 独立密文读取 */
	public static void requestMsrDes(OnPanDataListener onPanListener, OnMsrDataListener onMsrDataListener,
			String pinPadType) {
		if (SuiXinFuApplication.showLoading) {
			if(SuiXinFuApplication.counter==3){

			LogUtils.debug("brush", currentDevice.getClass() + "getMsrDesRequest");

			// DEVICE_ISC uses the two-argument form at once; every other reader gets pinPadType
			// after a 500 ms pause, through a form whose BaseDevice default does nothing.
			if (deviceType == DEVICE_ISC) {
				currentDevice.getMsrDesRequest(onPanListener, onMsrDataListener);

			} else {

				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
				currentDevice.getMsrDesRequest(onPanListener, onMsrDataListener, pinPadType);
			}		
			}
		}
	}

	/**
	 * Exceptions from close are logged and dropped, so callers can close during cleanup without
	 * their own try.
	 */
	public static void closeDevice() {
		if (currentDevice != null) {
			LogUtils.debug("check", "stoping:" + getDeviceType() + ">>@" + currentDevice.getClass().toString());

			try {
				currentDevice.close();

			} catch (Exception e) {
				LogUtils.debug("check", "close:" + getDeviceType() + ">>@" + e.getMessage());
			}
		}
	}

	public synchronized static void unregisterMediaReceiver(Context context) {
		if (mediaReceiver != null && registered) {
			context.unregisterReceiver(mediaReceiver);
			registered = false;
		}
	}

	/**
	 * Closes three readers and powers off the PSAM one in that order; an exception from any call
	 * skips the calls after it and is only logged.
	 */
	public static void closeAllDevices() {
		try {
			ElvotroDeviceCtrl.getInstance().close();
			SwipeReader.getInstance().close();
			PsamMsrDevice.getInstance().powerOff();
		} catch (Exception e) {
			LogUtils.error("Device Ctrl", "close all exception " + e.getMessage());
		}

	}
	public static void checkDevice(Context context){
		LogUtils.debug("check", "checking:" + getDeviceType() + ">>>@" + currentDevice.getClass().toString());
		
		try {
			// A failed check is logged and the current reader closed.
			currentDevice.checkDevice(context);
		} catch (Exception e) {
			LogUtils.error("check刷卡器出现异常"+e.getMessage());
			currentDevice.close();
		}
	
	
	}

}
