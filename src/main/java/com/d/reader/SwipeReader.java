/*
 * Maps the BaseDevice API onto the shared CardReader. checkDevice must run first to obtain and
 * start the reader. After that, each request method registers the caller's listeners and sends a
 * two-byte command starting 0x8A, whose second byte selects the operation. Every request does
 * nothing while no reader is held, which is the case before checkDevice and after close.
 */
package com.d.reader;

import android.content.Context;

import com.d.reader.audio.HexUtil;
import com.talvatia.sxf.device.util.BaseDevice;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

public class SwipeReader extends BaseDevice {
	private OnBootListener bootListener = null;
	private static SwipeReader instance = null;
	private static CardReader reader = null;

	public static SwipeReader getInstance() {
		if (null == instance)
			instance = new SwipeReader();
		return instance;
	}

	@Override
	public void cancelMsrRequest(OnCancelListener l) {
		byte[] data = { (byte) 0x8A, (byte) 0x04 };
		if (null != reader) {
			reader.setTimeoutListener(l);
			reader.sendCommand(data);
		}
	}

	@Override
	public void checkDevice(Context context) {
		if (null == reader) {
			reader = CardReader.getInstance(context);
		}
		// A boot listener set before checkDevice is forwarded here; one set later reaches the
		// reader only on the next checkDevice call.
		if (null != bootListener)
			reader.setBootListener(bootListener);

		reader.start();
	}

	@Override
	public void close() {
		if (null != reader) {
			reader.close();
		}
		reader = null;
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener panL, OnMsrDataListener msrL) {
		byte[] data = { (byte) 0x8A, (byte) 0x02 };
		if (null != reader) {
			reader.setResultListener(panL);
			reader.setPinListener(msrL);
			reader.sendCommand(data);
		}
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener panL, OnMsrDataListener msrL, String des) {
		// hexToBytes returns null for odd-length or non-hex input, and tmp.length then throws a
		// NullPointerException. For "0A1B" the command becomes 8A 03 0A 1B.
		byte[] tmp = HexUtil.hexToBytes(des);
		byte[] data = new byte[tmp.length + 2];
		data[0] = (byte) 0x8A;
		data[1] = (byte) 0x03;
		System.arraycopy(tmp, 0, data, 2, tmp.length);
		if (null != reader) {
			reader.setResultListener(panL);
			reader.setPinListener(msrL);
			reader.sendCommand(data);
		}
	}

	@Override
	public void getPanRequest(OnPanDataListener l) {
		byte[] data = { (byte) 0x8A, (byte) 0x01 };
		if (null != reader) {
			reader.setResultListener(l);
			reader.sendCommand(data);
		}
	}

	@Override
	public void setOnBootListener(OnBootListener l) {
		this.bootListener = l;
	}

}
