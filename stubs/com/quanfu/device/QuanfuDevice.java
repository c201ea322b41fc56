/*
 * Stands in for the vendor driver of the reader built into the "quanfu1"/"qf001" POS models
 * (device type 4). No such reader exists here: its PSAM never answers, so a check reports status
 * 10 (PSAM卡没有响应) and every request fails with the same status and no data.
 */
package com.quanfu.device;

import android.content.Context;

import com.talvatia.sxf.device.util.BaseDevice;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

public class QuanfuDevice extends BaseDevice {

	private static final byte NO_RESPONSE = 10;

	private static QuanfuDevice instance;

	private OnBootListener bootListener;

	public static synchronized QuanfuDevice getInstance() {
		if (instance == null) {
			instance = new QuanfuDevice();
		}
		return instance;
	}

	@Override
	public void setOnBootListener(OnBootListener onBootListener) {
		bootListener = onBootListener;
	}

	@Override
	public void checkDevice(Context context) {
		if (bootListener != null) {
			bootListener.onBoot(NO_RESPONSE, null, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		}
	}

	@Override
	public void getPanRequest(OnPanDataListener onPanListener) {
		onPanListener.onPanData(NO_RESPONSE, null);
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener onPanListener, OnMsrDataListener onMsrDataListener) {
		onMsrDataListener.onMsrData(NO_RESPONSE, null);
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener onPanListener, OnMsrDataListener onMsrDataListener,
			String pinPadType) {
		onMsrDataListener.onMsrData(NO_RESPONSE, null);
	}

	@Override
	public void cancelMsrRequest(OnCancelListener onCancelListener) {
		if (onCancelListener != null) {
			onCancelListener.onCancel(0);
		}
	}

	@Override
	public void close() {
	}
}
