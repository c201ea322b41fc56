/*
 * Abstract card-reader API whose static factory lazily builds one shared AudioCardReader on first
 * request. Callers set listeners, call start, send command bytes and finally close. close drops
 * the shared instance, so the next getInstance call builds a new reader.
 */
package com.d.reader;

import android.content.Context;

import com.d.reader.audio.AudioCardReader;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

public abstract class CardReader {
	private static CardReader instance = null;

	protected static CardReader getInstance(Context context) {
		if(instance==null) {
			// The second null check inside the class lock keeps two racing callers from each
			// constructing a reader.
			synchronized(CardReader.class) {
				if(instance == null)
					instance = new AudioCardReader(context);
			}
		}
		return instance;
	}

	public abstract void start();

	public abstract void setBootListener(OnBootListener onBootListener);

	public abstract void setTimeoutListener(OnCancelListener onCancelListener);

	public abstract void setPinListener(OnMsrDataListener onMsrDataListener);

	public abstract void setResultListener(OnPanDataListener onPanDataListener);

	public abstract boolean sendCommand(byte[] data);

	public void close() {
		instance = null;
	}
}
