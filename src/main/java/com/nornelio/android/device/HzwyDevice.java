/*
 * Drives a card reader and PSAM through static native methods, and is used as a singleton.
 * checkDevice must run first: it installs a BootHandler and starts PsamInitThread, which fills
 * psamNo. Each request method then resets state to 0, replaces handler with its own Handler
 * subclass and starts a worker thread. The worker calls readTrack and sendResult, which post to
 * the current handler, and that handler calls the listeners on the main looper. A cancel reaches a
 * running worker through state, which the worker, cancelMsrRequest and the handlers all share.
 */
package com.nornelio.android.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvatia.sxf.device.util.BaseDevice;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;
import com.talvatia.sxf.util.SystemUtil;

/**
 * 刷卡器设备实现，通过本地库读取磁道并调用psam计算mac。
 */
public class HzwyDevice extends BaseDevice {
	private Context context;
	/**
	 * BootHandler calls this listener, so it must be set before checkDevice's boot messages
	 * arrive.
	 */
	OnBootListener bootListener;
	private final int version = 2;
	
	/**
	 * 声明cancelMsrRequest()方法调用时非账户信息读取完成时的处理对象。
	 */
	OnCancelListener cancelListener;
	
	/**
	 *  声明getPanRequest()和getMsrDesRequest()方法的账户信息处理对象。
	 */
	OnPanDataListener dataListener;
	
	/**
	 *  声明getMsrDesRequest()和getMsrDesRequest(OnPanDataListener, OnMsrDataListener, String)方法的处理对象。
	 */
	OnMsrDataListener errorListener;
	
	/**
	 * 存储刷卡读取到的账户信息的变量。
	 */
	byte[] magData;
	
	/**
	 * 存储与磁道密文共同用于获取MAC的数据的变量。
	 */
	byte[] macData;
	
	/**
	 * 存储trkEncode()返回的磁道加密数据的变量。
	 */
	byte[] trkData;
	/**
	 * Each request and checkDevice replace this field. A still-running worker posts to whichever
	 * handler is current at the moment it sends.
	 */
	Handler handler;
	
	/**
	 * 标识刷卡流程的状态：1读取中，2读取结束，5已取消，6处理完成。
	 */
	int state;
	
	/**
	 * 存储PSAM卡号的变量。
	 */
	static byte[] psamNo;
	

	static{
		// The native methods are bound only where isAisDevice is true. Elsewhere, calling any of
		// them throws UnsatisfiedLinkError.
		if(SystemUtil.isAisDevice()){
			System.loadLibrary("factory_jni");
		}
	}
	
	private HzwyDevice() {
	};
	
	private static HzwyDevice instance;
	
	/**
	 * The method is synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized HzwyDevice getInstance() {
		if (instance == null)
			instance = new HzwyDevice();

		return instance;
	}
	
	/**
	 * Keeps the first 6 and last 4 characters and writes one asterisk for each character between
	 * them. For example, "1234567890123456" has 16 - 10 = 6 middle characters and becomes
	 * "123456******3456". Strings of 10 or fewer characters are returned unchanged.
	 */
	public static String maskPan(String pan) {
	    int panLength = pan.length();
	    if (panLength > 10) {
	        String front6Digits = pan.substring(0, 6);
	        String last4Digits = pan.substring(panLength - 4);
	        StringBuilder maskedNumber = new StringBuilder(front6Digits);
	        for (int i = 0; i < panLength - 10; i++) {
	            maskedNumber.append("*");
	        }
	        maskedNumber.append(last4Digits);
	        return maskedNumber.toString();
	    } else {
	        return pan;
	    }
	}
	
	
	/**
	 * If state is 5 (cancelled), the result is dropped, what=3 is posted in its place and true is
	 * returned so the caller stops. Otherwise the method posts msgId with "status", adds "result"
	 * only when the data is non-null, and returns false.
	 */
	final boolean sendResult(int msgId, int status, byte[] rawData) {
        if (this.state == 5) {
            handler.sendEmptyMessage(3);
            return true;
        }
        Message msg = new Message();
        Bundle bundle = msg.getData();
        bundle.putInt("status", status);
        if (rawData != null) {
            bundle.putByteArray("result", rawData);
        }
        msg.setData(bundle);
        msg.what = msgId;
        handler.sendMessage(msg);
        return false;		
    }
	
	/**
	 * Returns 0 with magData filled, or -1 on a start failure, a read status of 1 or any
	 * exception. It returns -2 when state leaves 1 during polling, or is already 5 at the start,
	 * which is how a cancel stops it.
	 * Any other read status is polled again after 500 ms. Every exit leaves state at 2.
	 */
	final int readTrack() {
        try {
            // This check-and-set runs under the same lock cancelMsrRequest takes when it writes 5.
            // A cancel that comes before it is therefore seen, not overwritten by 1.
            synchronized (this) {
                if (state == 5) {
                    state = 2;
                    return -2;
                }
                state = 1;
            }
            if (startMag() == 0) {
                while (state == 1) {
                    byte[] trkData = readMag();
                    // The first byte of readMag's reply is a status: 0 means data is ready, 1
                    // means failure, and any other value means poll again.
                    if (trkData[0] == 0) {
                        synchronized (this) {
                            // State is checked again under the lock. A cancel that set 5 while the
                            // read was in progress takes priority over the data.
                            if (state != 1) {
                                break;
                            }
                            state = 2;
                        }
                        cancelMag(2);
                        // Bytes 1 to 30 of the reply are copied and then trimmed as a string, so
                        // magData has no leading or trailing whitespace. A reply shorter than 31
                        // bytes makes arraycopy throw, and the catch turns that into -1.
                        magData = new byte[30];
                        System.arraycopy(trkData, 1, magData, 0, magData.length);
                        magData = new String(magData).trim().getBytes();
                        return 0;
                    } else if (trkData[0] != 1) {
                        Thread.sleep(500);
                    } else {
                        state = 2;
                        return -1;
                    }
                }
                // The loop ends here because state left 1, either at the loop test or through the
                // break above. The reader is stopped and -2 is returned.
                state = 2;
                cancelMag(2);
                return -2;
            }
            state = 2;
            return -1;
        } catch (Exception e2) {
            state = 2;
            e2.printStackTrace();
            return -1;
        }		
    }
	
	public static native int startMag();

    public static native byte[] readMag();

    public static native int cancelMag(int i);

    public static native byte[] trkEncode();

    public static native int psamPowerOn();

    public static native int psamAtt();

    public static native int psamSelDir();

    public static native byte[] psamGetNo();

    public static native byte[] psamMac(byte[] trkData, byte[] psamNo, byte[] macData, int macDataLength);

    public static native int psamClose();
    
    public static native int cmdSt32PowerOff();
	
	public static native int cmdSt32PowerOn();

	@Override
	public void cancelMsrRequest(OnCancelListener listener) {
		// Nothing happens when state is already 5. Pending what=1 and what=2 messages are removed
		// so that results no longer reach the listeners.
		if(state != 5 ){
			cancelListener = listener;
			if(handler.hasMessages(1)){
				handler.removeMessages(1);
			}
			
			if(handler.hasMessages(2)){
				handler.removeMessages(2);
			}
			
			// State 6 means the worker has finished, so the cancel is reported at once. Otherwise,
			// setting 5 makes readTrack or sendResult post what=3, and the handler then calls
			// cancelListener.
			if(state == 6){
				if(listener != null){
					cancelListener.onCancel(0);
				}
			}else{
				synchronized (this) {
					state = 5;
				}
			}
		}
	}

	@Override
	public void checkDevice(Context context) {
		this.context = context;
		// The boot handler runs on the main looper. It must be installed before the init thread
		// starts, because that thread posts to it.
		handler = new BootHandler(this, Looper.getMainLooper());
		new PsamInitThread(this).start();
	}

	@Override
	public void close() {
		// Powers down in the reverse order of PsamInitThread: the PSAM first, then the module
		// powered by cmdSt32PowerOn.
		psamClose();
		cmdSt32PowerOff();
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener dataListener, OnMsrDataListener errorListener) {
		this.dataListener = dataListener;
		this.errorListener = errorListener;
		// Resetting to 0 clears a 5 or 6 left by the previous request. At its start, readTrack
		// treats only 5 as a cancel.
		state = 0;
		handler = new MsrDesHandler(this, Looper.getMainLooper());
		new MsrDesThread(this).start();
	}

	@Override
	public void getMsrDesRequest(OnPanDataListener dataListener, OnMsrDataListener errorListener, String macData) {
		this.dataListener = dataListener;
		this.errorListener = errorListener;
		// The string is encoded with the platform default charset. MsrMacThread later passes the
		// encoded bytes and their length to psamMac.
		this.macData = macData.getBytes();
		state = 0;
		handler = new MsrMacHandler(this, Looper.getMainLooper());
		new MsrMacThread(this).start();
	}

	@Override
	public void getPanRequest(OnPanDataListener dataListener) {
		this.dataListener = dataListener;
		state = 0;
		handler = new MagReadHandler(this, Looper.getMainLooper());
		new MagReadThread(this).start();
	}

	@Override
	public void setOnBootListener(OnBootListener listener) {
		this.bootListener = listener;
	}

}
