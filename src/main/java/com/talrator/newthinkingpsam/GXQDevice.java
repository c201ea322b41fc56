/*
 * Puts the native PSAM card-reader library behind the BaseDevice calls, through one lazily created
 * shared instance. A request stores its listener in a field, clears mStopAsyncTask and starts an
 * AsyncTask, which calls the native methods in the background and reads the listener back on the
 * main thread. The combined request chains two tasks: GetPanTask reads the PAN and, while
 * mMsrDesPanFlag is set, starts DesMsrTask. cancelMsrRequest and close set mStopAsyncTask so that
 * tasks still running report nothing.
 */
package com.talrator.newthinkingpsam;

import android.content.Context;

import com.talvatia.sxf.device.util.BaseDevice;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

/**
 * Card-reader wrapper over the native TalvatiaPsam library. There is one shared instance, and three
 * AsyncTasks deliver their results to the listeners held here.
 */
public class GXQDevice extends BaseDevice {

	private static final String TAG = "GXQDeviceControl";
	/**
	 * Set true by cancelMsrRequest and close, false when a request starts; each of the three tasks
	 * checks it in onPostExecute and drops its result when true.
	 */
	boolean mStopAsyncTask = false;
	/**
	 * True from getMsrDesRequest until the PAN read ends; it tells GetPanTask to mask the PAN and
	 * start DesMsrTask.
	 */
	boolean mMsrDesPanFlag = false;
	OnPanDataListener mGetPanListener;
	private OnPanDataListener mGetMsrDesPanListener;

	String mDesExtraString;
	OnMsrDataListener mDesMsrListener;
	OnBootListener mBootListener;
	
	private OnCancelListener mCancleCmdListener;

	private static GXQDevice mDeviceInstance;

	public static synchronized GXQDevice getGXQDeviceControlInstance() {
		if (mDeviceInstance == null) {
			mDeviceInstance = new GXQDevice();
		}
		return mDeviceInstance;
	}

	// 加载静态动态链接库
	static {
		System.loadLibrary("TalvatiaPsam");
	}

	private native void cancleTrackOperation();

	final native String checkPsamDevice();

	final native String getBankCardNo(long timeout);

	final native void openDevice();

	final native void closeDevice();

	final native String getPsamMsrDesRequest(String extra);

	final native int getOperationResultStatus();

	private native String getCardSerial();

	private native String getExternalKey(String serial);

	private native String getExternalKeyFromFile();

	private native String getSerialFromFile();

	private native int authenticatePsam();

	private native int writeSerial2File(String serial);

	private native int writeExternalKey2File(String key);

	/**
	 * 十进制数字转BCD码字节数组
	 * 
	 * @param decimal
	 * @return BCD码字节数组
	 */
	final byte[] DecToBCDArray(long decimal) {
		long temp;
		int size = 0;
		temp = decimal;
		while (temp != 0) {
			temp /= 10;
			size++;
		}
		// Rounds up to whole bytes, so 5 digits need 3 bytes; with an odd count the first byte's
		// top nibble stays zero.
		int byteLength = size % 2 == 0 ? size / 2 : (size + 1) / 2;
		int flagCount = (size % 2 != 0) ? 1 : 0;

		int index = 0;
		byte[] buffer = new byte[byteLength];

		// Digits are taken lowest first, low nibble before high, and the array is then reversed:
		// 12345 fills 45 23 01 and ends as 01 23 45. Zero has no digits and gives an empty array.
		for (int i = 0; i < size; i++) {
			byte sub = (byte) (decimal % 10);
			if (i == size - 1 && flagCount == 1) {
				buffer[i / 2] = (byte) sub;
			} else {
				if (i % 2 == 0) {
					buffer[i / 2] = (byte) sub;
				} else {
					buffer[i / 2] = (byte) (sub << 4 | buffer[i / 2]);
				}
			}
			decimal /= 10;
		}

		// 回转数组
		byte tmp;
		for (index = 0; index < byteLength / 2; index++) {
			tmp = buffer[index];
			buffer[index] = buffer[byteLength - index - 1];
			buffer[byteLength - index - 1] = tmp;
		}
		return buffer;
	}

	/**
	 * 计算十六进制字符对应的数值
	 * 
	 * @param c
	 * @return 字符在"0123456789ABCDEF"中的序号
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 16进制字符串转byte数组
	 * 
	 * @param hexString
	 * @return 转换值
	 */
	static byte[] hexStringToBytes(String hexString) {
		// Null or empty input gives null, not an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}

		hexString = hexString.toUpperCase();
		// Case is folded so that lowercase digits match the uppercase table; each pair makes one
		// byte, "1a2B" giving 1A 2B, and an odd last character is dropped.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];

		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) ((charToByte(hexChars[pos]) << 4) | charToByte(hexChars[pos + 1]));
		}
		return d;

	}

	@Override
	public void cancelMsrRequest(OnCancelListener listener) {

		this.mCancleCmdListener = listener;
		cancleTrackOperation();
		
		// The cancel listener is told 0 at once, before the stop flag is set and the device
		// closed.
		if (mCancleCmdListener != null) {
			mCancleCmdListener.onCancel(0);
		}
		mStopAsyncTask = true;
		mMsrDesPanFlag = false;
		closeDevice();
	}

	@Override
	public void checkDevice(Context context) {
		mStopAsyncTask = false;
		new CheckDeviceTask(this).execute();
	}

	@Override
	public void close() {
		cancleTrackOperation();
		mStopAsyncTask = true;
		mMsrDesPanFlag = false;
		closeDevice();
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener getPanListener, OnMsrDataListener getMsrDesListener) {
		getMsrDesRequest(getPanListener, getMsrDesListener, null);
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener getPanListener, OnMsrDataListener getMsrDesListener,
			String desData) {
		// The PAN task is started before the listener, extra data and flag are set; GetPanTask
		// reads them only in onPostExecute, after the card read returns.
		getPanRequest(getPanListener);
		mDesMsrListener = getMsrDesListener;
		mDesExtraString = desData;
		// will get msr des data after getPan;
		mMsrDesPanFlag = true;
	}

	@Override
	public void getPanRequest(OnPanDataListener getPanListener) {
		mGetPanListener = getPanListener;
		mStopAsyncTask = false;
		new GetPanTask(this).execute();
	}

	final void startDesMsrAsyncTask() {
		// Cleared before the DES task starts, so a later plain PAN request neither masks the
		// number nor chains again.
		mMsrDesPanFlag = false;
		new DesMsrTask(this).execute();
	}

	@Override
	public void setOnBootListener(OnBootListener bootListener) {
		mBootListener = bootListener;
	}
}
