package com.talvatia.sxf.util;

import android.content.Context;

import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

/**
 * 刷卡读取：经DeviceController.requestMsrDes读卡，卡号与磁道数据的格式与ShowBrushActivity
 * 传出的roolOutPan、roolOutMsr相同（磁道数据为十六进制，前加两位长度，大写）。读卡失败时提示并重新请求刷卡。
 */
public class CardReader implements OnPanDataListener, OnMsrDataListener {
	/** 与ShowBrushActivity没有transfer_extra时传给刷卡器的值相同 */
	private static final String PIN_PAD_EXTRA = "1234567890";

	private Context context;
	private CardReadListener listener;
	private String panData = "";

	public CardReader(Context context) {
		this.context = context;
	}

	/**
	 * 设置回调并请求刷卡
	 */
	public void setListener(CardReadListener listener) {
		this.listener = listener;
		DeviceController.requestMsrDes(this, this, PIN_PAD_EXTRA);
	}

	@Override
	public void onPanData(int result, byte[] panBlock) {
		if (SystemUtil.showCardError(context, (byte) result)) {
			panData = new String(panBlock);
		} else {
			panData = "";
		}
	}

	@Override
	public void onMsrData(byte status, byte[] trackInfo) {
		if (SystemUtil.showCardError(context, status) && !panData.equals("")) {
			String msrToStr = Md5Util.toHex(trackInfo);
			// two hex digits of length, followed by the data itself
			String cardMsr = (String.format("%02x", msrToStr.length()) + msrToStr).toUpperCase();
			if (listener != null) {
				listener.onResultSuccess(panData, cardMsr);
			}
		} else {
			if (listener != null) {
				listener.onResultFailed("刷卡失败，请重刷！");
			}
			DeviceController.requestMsrDes(this, this, PIN_PAD_EXTRA);
		}
	}
}
