/*
 * Delivers device results to the registered listeners on the handler's thread. PsamMsrDevice posts
 * a message whose what code picks the event and whose Bundle carries STATUS plus payload arrays;
 * each case reads those keys and calls the matching listener. The boot case also stops both timers
 * and saves the current settings, and the close case shuts the device down.
 */
package com.prilero.palmpay.hwabstract;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class DeviceMessageHandler extends Handler{
	final PsamMsrDevice outer;
	DeviceMessageHandler(PsamMsrDevice outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		switch (msg.what) {
			//psam
			case 1:
				this.outer.cancelBootTimer();
				this.outer.cancelTimeout();
				try {
					// Writes the four-byte record that PsamMsrDevice.loadSettings reads back:
					// volume index, timeout index, PSAM status, then 0 for a 16000 Hz sample rate
					// or 1 for anything else. Mode 0 is Context.MODE_PRIVATE, so the file is
					// overwritten.
					FileOutputStream f = this.outer.context.openFileOutput("poseey.ini", 0);
					byte[] buf = new byte[4];
					buf[0] = PsamMsrDevice.volumeIndex;
					buf[1] = PsamMsrDevice.timeoutIndex;
					buf[2] = this.outer.psamStatus;
					if (this.outer.device.getAudio().getSampleRate() == 16000) {
						buf[3] = 0;
					} else {
						buf[3] = 1;
					}
					try {
						f.write(buf, 0, 4);
					} finally {
						f.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				if (this.outer.bootListener != null) {
					this.outer.bootListener.onBoot(b.getByte("STATUS"),
							b.getByteArray("PSAM_CARD_NO"), b.getByte("BATTERY"), PsamMsrDevice.volumeIndex, this.outer.defaultValue, this.outer.psamStatus);
				}
				break;
			//磁道(track)
			case 2:
				if (this.outer.trackListener != null) {
					this.outer.trackListener.onTrack(b.getByte("STATUS"), b.getByteArray("TRACK_2"), b.getByteArray("TRACK_3"));
				}
				break;
			//PAN
			case 3:
				if (this.outer.panListener != null) {
					byte[] panBytes = b.getByteArray("PAN_BYTE_ARRAY");
					boolean validPan = true;
					if (panBytes != null) {
						int i;
						// A PAN longer than 20 bytes, or one with any byte outside ASCII '0'..'9',
						// is reported with status 22 instead of the device status, and the normal
						// callback is skipped. A null array counts as valid and goes out with the
						// device status.
						if (panBytes.length > 20) {
							this.outer.panListener.onPanData(22, panBytes);
							validPan = false;
						} else {
							i = 0;

							while (true) {
								if (i >= panBytes.length) {
									break;
								}

								if (panBytes[i] < 48 || panBytes[i] > 57) {
									this.outer.panListener.onPanData(22, panBytes);
									validPan = false;
									break;
								}

								++i;
							}
						}
					}

					if (validPan) {
						this.outer.panListener.onPanData(b.getByte("STATUS"), panBytes);
					}
				}
				break;
			case 4:
				if (this.outer.panListener != null) {
					this.outer.panListener.onPanData(b.getByte("STATUS"), b.getByteArray("PAN_BYTE_ARRAY"));
				}
				break;
			//Des (Data Encryption Standard)
			case 5:
				if (this.outer.msrDesListener != null) {
					this.outer.msrDesListener.onMsrData(b.getByte("STATUS"), b.getByteArray("MSR_DES_DATA"));
				}
				break;
			//PIN
			case 6:
				this.outer.pinListener.onPin(b.getByte("STATUS"), b.getByteArray("PIN_DES_DATA"));
				break;
			//MAC(Message Authentication Code)
			case 7:
				this.outer.macListener.onMac(b.getByte("STATUS"), b.getByteArray("CAL_MAC_DATA"));
				break;
			//取消
			case 8:
				this.outer.cancelListener.onCancel(b.getByte("STATUS"));
				break;
			//设备状态
			case 9:
				this.outer.statusListener.onStatus(b.getByte("STATUS"));
				break;
			//关闭
			case 10:
				// close stops audio and the response timeout, the boot timer is then cleared, and
				// powerOff sends a cancel command and waits 100 ms before calling close again.
				this.outer.close();
				this.outer.cancelBootTimer();
				this.outer.powerOff();
				if (this.outer.closeListener != null) {
					this.outer.closeListener.onClose();
				}
				break;
			default:
				break;
		}

		super.handleMessage(msg);
	}
}
