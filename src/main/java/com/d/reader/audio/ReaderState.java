/*
 * Holds the reader's mutable session state and interprets decoded frames by their fourth byte.
 * Depending on that byte it answers acknowledgement frames, sets LEDs, parses device info or
 * stores card results. Results reach the listeners through AudioCardReader's runnables, posted to
 * a Handler created in the constructor, so they run on the constructing thread, which needs a
 * Looper. Failures and a repeated retry call AudioCardReader.reset.
 */
package com.d.reader.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

final class ReaderState {
	final AudioCardReader reader;
	String serialHex;
	byte modelCode;
	byte[] payload;
	byte pinStatus;
	byte keyStatus;
	byte[] pinData;
	byte[] key;
	ReaderError error;
	private Handler handler;
	private ResultListener resultListener;
	byte[] lastCommand;
	boolean parsed;
	boolean waitingAck;
	int noiseCount;
	boolean ready;
	int retries;
	private Context context;

	public ReaderState(AudioCardReader reader, Context context){
		this.reader=reader;
		this.serialHex="";
		this.resultListener = null;
		this.lastCommand = null;
		this.parsed = false;
		this.waitingAck = false;
		this.noiseCount = 0;
		this.ready = false;
		this.retries = 0;
		this.context = context;
		this.handler = new Handler();
	}

	private void startDetector(int paramInt, long paramLong) {
		this.reader.detector.start(paramInt, paramLong);
	}

	public void startTimer(long paramLong) {
		this.reader.state.startDetector(3, paramLong);
	}

	public void setCounts(int total, int active) {
		this.reader.detector.setCounts(total, active);
	}

	private void parseDeviceInfo(byte[] data) {
		if ((data == null) || (data.length < 4))
			return;

		String serial = "";
		// Only 0x37 and 0x3B frames carry device info; such a frame shorter than 8 bytes still
		// stores an empty serial.
		switch (data[3]) {
		default:
			break;
		case (byte) 0x37:
		case (byte) 0x3B:
			if (data.length >= 8) {
				this.modelCode = data[4];
				if(Build.MODEL.equalsIgnoreCase("HUAWEI T8951")){
					if(modelCode<29)
						reader.commander.setLeds(0, 1, 0);
					else
						reader.commander.setLeds(0, 0, 1);
				}
				// The payload and serial run from byte 5 up to, but not including, the last two
				// bytes. For a 10-byte frame that is bytes 5 to 7, giving six hex digits.
				this.payload = new byte[data.length - 7];
				System.arraycopy(data, 5, this.payload, 0, data.length - 7);
				serial="";
				for (int i = 0,j=5; i < data.length - 7; i++,j++) {
					serial+=String.format("%02X", data[j]);
				}
				System.out.println("SDK:3.2.1");
			}
			this.serialHex = serial;
			
			this.reader.serialNumber=this.serialHex;

			// While the reader is idle the info is only stored. In a continuous session the first
			// parse marks the reader ready and posts the boot callback; a single-shot session
			// resets instead.
			if (this.reader.stage != 0) {
				if (!this.reader.singleShot) {
					if (!this.parsed) {
						markReady();
						postBoot();
					}
				}
				else reset();
				this.parsed = true;
			}
		}
	}
	
	public void markBusy() {
		this.reader.stage = 3;
	}
	
	public void fail(ReaderError ae) {
		this.reset();
		// Codes other than -3 are normalised. Codes above -4 become -2, so -1 becomes -2. Lower
		// codes become -3 if their fromCode message matches the fixed string, and -1 otherwise. A
		// null error is stored as -1 without normalising.
		if(ae==null) ae = new ReaderError(-1, "unknown error");
		else if(ae.code!=-3){
			if(ae.code>-4)
				ae.code=-2;
			else if("KSN/\u5bc6\u94a5\u5c1a\u672a\u8bbe\u7f6e".equals(ReaderError.fromCode((byte)ae.code).message))
				ae.code=-3;
			else
				ae.code=-1;
		}
		this.error = ae;
	}
	
	public void onDecodeResult(DecodeResult dr){
		if(dr.getStatus()==0){
			for(int i=0;i<dr.getCount();++i){
				byte[] decoded=dr.getFrame(i);
				if (decoded == null)
					return;
				if (decoded.length < 4)
					continue;
				
				switch (decoded[3]) {
				default:
					break;
				case -15://F1
					if (decoded.length < 5)
						break;
					// Only the first F1 frame per session is answered, with F2 and its fifth byte.
					// A frame longer than 7 bytes clears the sender's waiting flag and passes
					// true; a shorter one sets the flag and passes false. start, reset and retry
					// clear waitingAck.
					if (!this.waitingAck) {
						this.waitingAck = true;
						if(decoded.length>7){
							reader.commander.setWaiting(false);
							reader.commander.send(new byte[] {-14, decoded[4] }, true);
						}
						else{
							reader.commander.setWaiting(true);
							reader.commander.send(new byte[] {-14, decoded[4] }, false);
						}
					}
					break;
					
				case -14://F2
					if (decoded.length < 5)
						break;
					// Bits 4 to 6 of the fifth byte choose an LED pattern: 0x25 & 0x70 = 0x20
					// gives setLeds(0, 1, 0), while 0x50 to 0x70 leave the LEDs unchanged.
					if((decoded[4]&0x70)==0) reader.commander.setLeds(1, 0, 0);
					else if((decoded[4]&0x70)==0x10) reader.commander.setLeds(2, 0, 0);
					else if((decoded[4]&0x70)==0x20) reader.commander.setLeds(0, 1, 0);
					else if((decoded[4]&0x70)==0x30) reader.commander.setLeds(0, 2, 0);
					else if((decoded[4]&0x70)==0x40) reader.commander.setLeds(0, 0, 1);
					break;
				case 0x37:
				case 0x3B:
					if ((decoded[3] == 55) || (decoded[3] == 59)) {
						// The timeout is cancelled before parsing, so TimeoutTask cannot fail the
						// session once device info arrives.
						this.reader.cancelTimer();
						parseDeviceInfo(decoded);
					}
					break;
				case -118://8A
					if (decoded.length < 5)
						break;
					if (decoded[4] == 1) {// card number response
						if (decoded.length < 9)
							break;
						// Byte 6 is the status; when it is zero, the key is bytes 7 up to the last
						// two. A nonzero status stores the single byte 0.
						this.keyStatus = decoded[6];
						if(keyStatus == 0) {
							this.key = new byte[decoded.length - 9];
							System.arraycopy(decoded, 7, this.key, 0, decoded.length - 9);
						}else{
							this.key = new byte[1];
							this.key[0]=0;
						}
						postSuccess();
					}
					else if ((decoded[4]==2)|(decoded[4]==3)) {
						if (decoded.length < 9)
							break;
	
						if (decoded[5] == 0) {// masked card number
							this.keyStatus = decoded[6];
							int len = decoded[7];
							// The key is six digits from bytes 8 to 10, then len asterisks, then
							// four digits from bytes 11 and 12. For example, len 6 gives 16 bytes
							// like 123456******7890. len must be 1 to 18.
							if(keyStatus==0 && len<19 && len>0 && decoded.length>=13){
								this.key = new byte[len+10];
								int p = 0, j = 8;
								for(int k=0;k<3;k++){
									this.key[p++] = (byte) (((decoded[j]>>4)&0xf)+48);
									this.key[p++] = (byte) ((decoded[j]&0xf)+48);
									j++;
								}
								for(int k=0;k<len;k++)
									this.key[p++] = '*';
								for(int k=0;k<2;k++){
									this.key[p++] = (byte) (((decoded[j]>>4)&0xf)+48);
									this.key[p++] = (byte) ((decoded[j]&0xf)+48);
									j++;
								}
							}else{
								this.key = new byte[1];
								this.key[0]=0;
							}
							postSuccess();
						}
						else if (decoded[5] == 1) {//msr
							this.pinStatus = decoded[6];
							this.pinData = new byte[decoded.length - 9];
							System.arraycopy(decoded, 7, this.pinData, 0, decoded.length - 9);
							postData();
						}
					}
					else if(decoded[4] == 4)
						postTimeout();
					break;
				}
			}
			return;
		}
		// Outside single-shot mode a nonzero status only bumps noiseCount, which wraps to 0 once
		// it exceeds 3; nothing is reported.
		if (!this.reader.singleShot) {
			switch (dr.getStatus()) {
			default:
				if (dr.status == 0) {
					this.noiseCount = 0;
					break;
				}
				this.noiseCount+=1;
				if (this.noiseCount > 3)
					this.noiseCount = 0;
				break;
			}
			return;
		}
	}

	public void retry() {
		this.reader.retryCount+=1;

		// The count rises even after parsing, and then nothing else happens. Before parsing, a
		// second retry resets the reader, so at most one resend or restart is tried.
		if (this.parsed) return;

		if (this.reader.retryCount > 1) {
			reset();
		}
		else{
			// On one device model a 3D 01 command is sent instead of cancelling and restarting the
			// sender.
			if(Build.MODEL.equalsIgnoreCase("HUAWEI T8951")){
				reader.commander.send(new byte[]{0x3D,1});
			}
			else{
				this.waitingAck=false;
				this.reader.source.reset();
				this.reader.commander.cancel();
				if(this.reader.stage!=0)
				{
					System.out.println("retry start...");
					try {
						Thread.sleep(50L);
					} catch (java.lang.InterruptedException e) {
						e.printStackTrace();
					}
					this.reader.commander.start();
				}
			}
			startTimer(3500);
		}
	}

	public void markReady() {
		this.reader.stage = 1;
	}

	public void noop() {
	}

	public void reset() {

		this.reader.reset();
	}
	public void postBoot() {
		this.handler.post(this.reader.bootRunnable);
	}
	

	public void postSuccess() {
		this.handler.post(this.reader.successRunnable);
	}
	
	public void postData() {
		this.handler.post(this.reader.dataRunnable);
	}
	
	public void postTimeout() {
		this.handler.post(this.reader.timeoutRunnable);
	}
	
	public void sendPendingCommand() {
		if (this.ready) {
			this.reader.commander.send(this.reader.pendingCommand);
			this.reader.state.startDetector(4, (long) AudioCardReader.sleepMs);
		}
	}

	/** 检查是否是DEBUG版本 */
	public boolean isDebug() {
		return false;
	}
	
	/** 获取程序可写路径 */
	public String getDataDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/" + this.context.getPackageName()+"/files";
	}
	
	public AudioManager getAudioManager() {
		return (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public Context getContext() {
		return context;
	}

}
