/*
 * Drives a card device through the shared CommandManager: request methods send commands, and each
 * reply comes back through ResponseForwarder into onResponse, which decodes it by command code.
 * Boot, swipe, DES, PIN, MAC, cancel and status replies are packed into Bundles and posted to
 * DeviceMessageHandler, while key, auth, common-command and record results call their listeners
 * straight from onResponse. checkDevice starts audio, plays a prompt sound and then runs the
 * one-second boot check, which a PSAM reply ends. Volume and timeout indices are static, restored
 * from the settings file by loadSettings and written back when the boot reply is handled.
 */
package com.prilero.palmpay.hwabstract;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvatia.sxf.device.util.BaseDevice;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Timer;
import java.util.TimerTask;

public class PsamMsrDevice extends BaseDevice {
	/**
	 * Created lazily; getInstance is synchronized so concurrent first calls get the same object.
	 */
	private static PsamMsrDevice instance = null;
	/**
	 * Command channel taken from CommandManager's singleton; its result listener is set once, in
	 * the constructor.
	 */
	CommandManager device = null;   //命令管理

	public static synchronized PsamMsrDevice getInstance() {
		if (instance == null) {
			instance = new PsamMsrDevice();
		}
		return instance;
	}

	/**
	 * Indices into timeoutTable and volumeTable; they must stay below 13 and 10 respectively,
	 * since getTimeout, init and the volume resets index the tables directly.
	 */
	static byte timeoutIndex = 0;
	static byte volumeIndex = 0;

	/**
	 * -1 means no user volume is held; setVolume(true, ...) records the current level once, and
	 * setVolume(false, ...) puts it back and returns this to -1.
	 */
	private static int savedVolume = -1;

	/**
	 * Last operation sent; onResponse uses it to route command code 5 replies, 2 to the MAC
	 * listener and 0 or 4 to the PIN listener.
	 */
	private static byte currentOp = 0;

	/**
	 * Set from each PSAM reply (command code 1) and polled by BootCheckTask; cancelBootTimer
	 * resets it to false.
	 */
	static boolean bootSuccess = false;
	//开机检查超时(秒)
	public static int bootTimeout = 65;

	private AudioManager audioManager = null;
	Context context = null;

	private final int responseTimeout = 20000;
	private final int retryDelay = 2000;

	/**
	 * This block is read by DeviceMessageHandler when a posted message arrives; the private block
	 * below is called directly from onResponse.
	 */
	OnBootListener bootListener; // 设备开机监听器
	OnPanDataListener panListener; //PAN监听器
	OnMsrDataListener msrDesListener; //刷卡DES数据监听器
	TrackListener trackListener; //磁道监听器
	PinListener pinListener; //PIN监听器
	MacListener macListener; //MAC监听器
	OnCancelListener cancelListener; //设备取消监听器
	StatusListener statusListener; //设备状态监听器
	CloseListener closeListener; //设备关闭监听器

	private KeyUpdateListener keyListener;  //密钥更新监听器
	private AuthListener authListener;    //鉴权认证监听器
	private CommonCmdListener commonCmdListener;    //通用指令监听器
	private RecordUpdateListener recordListener;          //更新记录监听器

	private byte[] psamCardSN = null;

	/**
	 * Filled from a command 14 reply; modulus is one byte longer so a leading zero keeps
	 * BigInteger from reading it as negative.
	 */
	private byte[] modulus = null;     //模
	private byte[] exponent = null;    //幂
	private byte[] rsaBase = null;    //底数

	byte currentTimeout = 0;
	private byte requestMode = 0;  //刷卡请求的模式:0=获取磁道数据 1=获取PAN 2=获取PAN和DES数据
	private boolean bootSended = false;
	boolean enabled = true;

	/**
	 * onResponse sets 0x01 when frame[5] is below 0x10 and 0x21 when it equals 0x21;
	 * cancelMsrRequest queries the head only for 0x01, and the value is saved as the settings
	 * file's third byte.
	 */
	byte psamStatus = 0x00; //0x00→初始

	private TimerTask bootCheckTask = null;
	private Timer bootTimer = null;
	int bootElapsed = 0;            //当前开机时间
	boolean running = false;

	private Timer timeoutTimer = null;
	private TimerTask timeoutTask = null;

	/**
	 * Handler's no-argument constructor binds to the calling thread's Looper, so getInstance must
	 * first run on a thread that has one.
	 */
	Handler handler = new DeviceMessageHandler(this);

	/**
	 * Registers ResponseForwarder so every CommandManager result reaches onResponse.
	 */
	private PsamMsrDevice() {
		if (device == null) {
			device = CommandManager.getInstance();
		}
		this.device.setResultListener(new ResponseForwarder(this));
	}

	/**
	 * Resets the counter and bootSuccess before cancelling, so the next startBootTimer starts from
	 * zero; with no timer running only the resets happen.
	 */
	final void cancelBootTimer() {
		bootElapsed = 0;
		bootSuccess = false;
		if (bootCheckTask != null) {
			bootCheckTask.cancel();
			bootCheckTask = null;
		}
		if (bootTimer != null) {
			bootTimer.cancel();
			bootTimer.purge();
			bootTimer = null;
		}
	}


	/**
	 * Setting currentOp to 4 makes the following code 5 reply go to the PIN listener.
	 */
	private void sendCommand(byte[] cardSN, byte temp) {
		currentOp = 4;

		device.sendEncryptedData((byte) 4, temp, cardSN);
	}

	private void startReading(byte bMode) {
		device.sendMode(bMode);
	}

	private void enableRequest(byte b) {
		device.sendMsrBegin(b);
	}

	private void resetDevice() {
		device.sendStatus();
	}

	/**
	 * Raises stream 3 to its maximum, copies the asset into app-private storage and plays it from
	 * there, with PlayCompletionListener attached for the end of playback. If prepare or start
	 * fails, the player is released and the volume is reset from volumeTable. Nothing happens
	 * before init supplies an AudioManager.
	 */
	final void playPromptSound() {
		if (audioManager != null) {
			int max = this.audioManager.getStreamMaxVolume(3);
			this.audioManager.setStreamVolume(3, max, AudioManager.FLAG_PLAY_SOUND);
			try (InputStream is = this.context.getAssets().open("ls.mp3");
				 FileOutputStream os = this.context.openFileOutput("ls.mp3", Context.MODE_PRIVATE)) {
				byte[] buffer = new byte[16384];
				int len;
				// Copies in 16 KB chunks until read returns -1.
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				// Closed here so the file is complete before MediaPlayer opens it; the second
				// close from try-with-resources does nothing more.
				os.close();
				String path = this.context.getFileStreamPath("ls.mp3").getPath();
				MediaPlayer mp = new MediaPlayer();
				mp.setDataSource(path);
				mp.setOnCompletionListener(new PlayCompletionListener(this));
				try {
					mp.setAudioStreamType(3);
					mp.prepare();
					mp.start();
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
					mp.release();
					setVolume(true, volumeTable[volumeIndex]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Marks the device running, arms the 3-second response timeout, then sends the volume byte.
	 */
	public void startDevice(byte f) {
		if (!this.running) {
			this.running = true;
		}
		startTimeout();
		this.device.sendVolume(f);
	}

	/**
	 * Reads up to four bytes; fewer than two change nothing. Two set the volume and timeout
	 * indices, a third sets psamStatus, and a fourth selects 16000 Hz for 0 and 8000 Hz otherwise.
	 * Example: bytes {3, 5, 1, 0} give volumeIndex 3, timeoutIndex 5, psamStatus 0x01 and 16000
	 * Hz.
	 */
	public void loadSettings(Context context) {
		File f = context.getFileStreamPath("poseey.ini");
		if (f.exists()) {
			try (FileInputStream inputStream = new FileInputStream(f)) {
				byte[] data = new byte[4];
				int r = inputStream.read(data, 0, 4);
				if (r >= 2) {
					volumeIndex = data[0];
					timeoutIndex = data[1];
					this.currentTimeout = timeoutIndex;
					if (r > 2) {
						this.psamStatus = data[2];
					}
					if (r > 3) {
						if (data[3] == 0) {
							this.device.getAudio().setSampleRate(16000);
						} else {
							this.device.getAudio().setSampleRate(8000);
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Must run before any sound or volume call; applies volumeTable[volumeIndex], so index 0 sets
	 * six tenths of the stream maximum.
	 */
	public void init(Context context, AudioManager manager) {
		this.context = context;
		this.audioManager = manager;
		this.setVolume(true, volumeTable[volumeIndex]);
	}


	/**
	 * Tenths of the stream maximum, passed to setVolume as the index argument.
	 */
	static byte[] volumeTable = {6, 7, 8, 5, 9, 10, 4, 3, 2, 1};
	/**
	 * getTimeout returns the entry at timeoutIndex; indices 0 and 1 both give 20.
	 */
	static byte[] timeoutTable = {20, 20, 16, 12, 10, 8, 7, 6, 5, 4, 3, 2, 1};


	/**
	 * Dispatches on commandCode and passes frame[4] as the status byte in every branch that
	 * reports one. Failures are reported with null payloads, except code 14, code 15 and the reset
	 * and cancel codes, which act only on their own conditions.
	 */
	protected void onResponse(boolean isSuccess, byte commandCode, byte[] data, byte op, byte[] frame) {
		//获取PSAM
		if (1 == commandCode) {
			// Stored before the message is built; BootCheckTask sees it on its next tick.
			bootSuccess = isSuccess;
			if (isSuccess) {
				byte psl = 8;
				// The card number is the eight bytes data[2..9] and the battery byte is data[10],
				// so a successful reply needs at least 11 data bytes.
				byte[] cardSN = new byte[psl];
				for (int i = 0; i < psl; i++) {
					cardSN[i] = data[i + 2];
				}
				// Any other frame[5] value keeps the previous psamStatus.
				if(frame[5] < 0x10){
					this.psamStatus = (byte) 0x01;
				}else if(frame[5] == 0x21){
					this.psamStatus = (byte) 0x21;
				}
				Message message = Message.obtain();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putByte("STATUS", frame[4]);
				bundle.putByte("BATTERY", data[10]);
				bundle.putByteArray("PSAM_CARD_NO", cardSN);
				message.setData(bundle);
				this.handler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putByte("STATUS", frame[4]);
				bundle.putByte("BATTERY", (byte) 0x00);
				bundle.putByteArray("PSAM_CARD_NO", null);
				message.setData(bundle);
				this.handler.sendMessage(message);
				Logger.error("palmpay", "get psam status fail!");
			}
		}

		//刷卡DES数据
		else if (2 == commandCode) {
			if (isSuccess) {
				if (null != this.msrDesListener) {
					// copyLengthPrefixed returns null when the length byte is out of range, so the
					// listener can receive a null payload with a success status.
					byte[] desData = copyLengthPrefixed(data);

					Message message = Message.obtain();
					message.what = 5;
					Bundle bundle = new Bundle();
					bundle.putByte("STATUS", frame[4]);
					bundle.putByteArray("MSR_DES_DATA", desData);
					message.setData(bundle);
					this.handler.sendMessage(message);
				}
				// data[0] is the length prefix, not payload.
				Logger.debug("palmpay", "data.length=" + data[0]);
			} else {
				Message message = Message.obtain();
				message.what = 5;
				Bundle bundle = new Bundle();
				bundle.putByte("STATUS", frame[4]);
				bundle.putByteArray("MSR_DES_DATA", null);
				message.setData(bundle);
				this.handler.sendMessage(message);
				Logger.error("palmpay", "des fail!");
			}
		}

		//处理MAC PIN DES
		else if (5 == commandCode) {
			// Replies arriving with any other currentOp are dropped.
			if (currentOp == 2) {
				if (isSuccess) {
					if (null != this.macListener) {
						byte[] calMacData = copyLengthPrefixed(data);

						Message message = Message.obtain();
						message.what = 7;
						Bundle bundle = new Bundle();
						bundle.putByte("STATUS", frame[4]);
						bundle.putByteArray("CAL_MAC_DATA", calMacData);
						message.setData(bundle);
						this.handler.sendMessage(message);
					}
					Logger.debug("palmpay", "cal mac data.length=" + data[0]);
				} else {
					if (null != this.macListener) {
						Message message = Message.obtain();
						message.what = 7;
						Bundle bundle = new Bundle();
						bundle.putByte("STATUS", frame[4]);
						bundle.putByteArray("CAL_MAC_DATA", null);
						message.setData(bundle);
						this.handler.sendMessage(message);
					}
					Logger.error("palmpay", "cal mac fail!");
				}
			} else if (currentOp == 0 || currentOp == 4) {
				if (isSuccess) {
					if (null != this.pinListener) {
						byte[] desData = copyLengthPrefixed(data);

						Message message = Message.obtain();
						message.what = 6;
						Bundle bundle = new Bundle();
						bundle.putByte("STATUS", frame[4]);
						bundle.putByteArray("PIN_DES_DATA", desData);
						message.setData(bundle);
						this.handler.sendMessage(message);
					}
					Logger.debug("palmpay", "des pin data.length=" + data[0]);
				} else {
					if (null != this.pinListener) {
						Message message = Message.obtain();
						message.what = 6;
						Bundle bundle = new Bundle();
						bundle.putByte("STATUS", frame[4]);
						bundle.putByteArray("PIN_DES_DATA", null);
						message.setData(bundle);
						this.handler.sendMessage(message);
					}
					Logger.error("palmpay", "des pin fail!");
				}
			}
		}

		//更新记录
		else if (6 == commandCode) {
			if (isSuccess) {
				if (null != this.recordListener) {
					// The return code is the first two data bytes.
					byte[] retCode = {data[0], data[1]};
					this.recordListener.onRecordUpdate(retCode, frame[4]);
				}
				String.format("%#x%#x", data[0], data[1]);
				Logger.debug("palmpay", "update record success, return code:");
			} else {
				if (null != this.recordListener) {
					this.recordListener.onRecordUpdate(null, frame[4]);
				}
				Logger.error("palmpay", "update record fail!");
			}
		}

		//密钥更新
		else if (7 == commandCode) {
			if (isSuccess) {
				if (null != this.keyListener) {
					byte[] keyDecode = copyLengthPrefixed(data);
					this.keyListener.onKeyUpdate(keyDecode, frame[4]);
				}
				Logger.debug("palmpay", "update key success, data.length:" + data[0]);
			} else {
				if (null != this.keyListener) {
					this.keyListener.onKeyUpdate(null, frame[4]);
				}
				Logger.error("palmpay", "update key fail!");
			}
		}

		//授权认证
		else if (8 == commandCode) {
			if (isSuccess) {
				if (null != this.authListener) {
					this.authListener.onAuth(frame[4]);
				}
				Logger.debug("palmpay", "auth success.");
			} else {
				if (null != this.authListener) {
					this.authListener.onAuth(frame[4]);
				}
				Logger.error("palmpay", "auth fail.");
			}
		}

		//通用命令
		else if (9 == commandCode) {
			if (isSuccess) {
				if (null != this.commonCmdListener) {
					byte[] cmdRet = copyLengthPrefixed(data);
					this.commonCmdListener.onCommonCmd(cmdRet, frame[4]);
				}
				Logger.debug("palmpay", "common cmd success, data.length:" + data[0]);
			} else {
				if (null != this.commonCmdListener) {
					this.commonCmdListener.onCommonCmd(null, frame[4]);
				}
				Logger.error("palmpay", "common cmd fail!");
			}
		}

		//重置
		else if (0 == commandCode) {
			// A reset reply clears running and then sends a status query through stopDevice.
			this.running = false;
			stopDevice();
		}

		//取消
		else if (-2 == commandCode) {
			if (this.cancelListener != null) {
				// Only runs when a cancel listener is set; the volume is reset from volumeTable
				// before message 8 is posted.
				setVolume(true, volumeTable[volumeIndex]);
				Message message = Message.obtain();
				message.what = 8;
				Bundle bundle = new Bundle();
				bundle.putByte("STATUS", frame[4]);
				message.setData(bundle);
				this.handler.sendMessage(message);
			}
		}

		// 刷卡
		else if (3 == commandCode) {
			//判断host发过来的字节长度是否合法
			if (frame[4] != 0 || frame[5] >= frame.length || !hasValidMsrData(frame)) {
				// Reached when the status byte is nonzero, frame[5] points past the frame, or
				// hasValidMsrData finds a length overrun. The failure is posted with null payloads
				// as message 2, 3 or 4 to match requestMode.
				Logger.info("palmpay", "MSR fail!");
				// The second log line appears only when the declared length still fits the frame.
				if (frame[5] + 6 <= frame.length) {
					Logger.info("palmpay", "MSR data wrong!");
				}

				if (this.requestMode == 0) {
					Message message = Message.obtain();
					message.what = 2;
					Bundle bundle = new Bundle();
					bundle.putByte("STATUS", frame[4]);
					bundle.putByteArray("TRACK_2", null);
					bundle.putByteArray("TRACK_3", null);
					message.setData(bundle);
					this.handler.sendMessage(message);
				} else if (this.requestMode == 1) {
					Message message = Message.obtain();
					message.what = 3;
					Bundle bundle = new Bundle();
					bundle.putByte("STATUS", frame[4]);
					bundle.putByteArray("PAN_BYTE_ARRAY", null);
					message.setData(bundle);
					this.handler.sendMessage(message);
				} else if (this.requestMode == 2) {
					Message message = Message.obtain();
					message.what = 4;
					Bundle bundle = new Bundle();
					bundle.putByte("STATUS", frame[4]);
					bundle.putByteArray("PAN_BYTE_ARRAY", null);
					message.setData(bundle);
					this.handler.sendMessage(message);
				}
			} else {
				//这里0才表示成功
				if (this.requestMode == 0) {
					// Layout: frame[6] is the track 2 length, track 2 starts at frame[7], then one
					// track 3 length byte, then track 3. Example: frame[6]=3 puts track 2 at 7..9,
					// its length at frame[10]=2 and track 3 at 11..12.
					byte track2Len = frame[6];
					byte track3Len = frame[6 + track2Len + 1];

					Logger.debug("palmpay", "2len:" + track2Len + ", 3len:" + track3Len);

					byte[] track2Byte = new byte[track2Len];
					byte[] track3Byte = new byte[track3Len];

					for (int i = 0; i < track2Len; i++) {
						track2Byte[i] = frame[7 + i];
					}

					for (int i = 0; i < track3Len; i++) {
						track3Byte[i] = frame[8 + track2Len + i];
					}

					Message message = Message.obtain();
					message.what = 2;
					Bundle bundle = new Bundle();
					bundle.putByte("STATUS", frame[4]);
					bundle.putByteArray("TRACK_2", track2Byte);
					bundle.putByteArray("TRACK_3", track3Byte);
					message.setData(bundle);
					this.handler.sendMessage(message);
				} else if (this.requestMode == 1) {

					// In PAN modes frame[5] is the PAN length and the PAN starts at frame[6].
					byte panLen = frame[5];

					byte[] panByte = new byte[panLen];

					for (int i = 0; i < panLen; i++) {
						panByte[i] = frame[6 + i];
					}

					Message message = Message.obtain();
					message.what = 3;
					Bundle bundle = new Bundle();
					bundle.putByte("STATUS", frame[4]);
					bundle.putByteArray("PAN_BYTE_ARRAY", panByte);
					message.setData(bundle);
					this.handler.sendMessage(message);
				} else if (this.requestMode == 2) {
					byte panLen = frame[5];

					byte[] panByte = new byte[panLen];

					for (int i = 0; i < panLen; i++) {
						panByte[i] = frame[6 + i];
					}

					Message message = Message.obtain();
					message.what = 4;
					Bundle bundle = new Bundle();
					bundle.putByte("STATUS", frame[4]);
					bundle.putByteArray("PAN_BYTE_ARRAY", panByte);
					message.setData(bundle);
					this.handler.sendMessage(message);
					// After posting the PAN, mode 2 also sends mode byte 255 through sendMode.
					startReading((byte) 255);
				}
			}
		}

		//RSA运算
		else if (14 == commandCode) {
			if (isSuccess) {
				// The first 32 data bytes follow a zero byte in modulus and the next 32 form the
				// exponent; with fewer than 64 bytes both arrays stay zero-filled.
				this.modulus = new byte[33];
				this.exponent = new byte[32];

				if (data.length >= 64) {
					this.modulus[0] = 0x00;
					for (byte i = 0; i < 32; i++) {
						this.modulus[i + 1] = data[i];
					}

					for (byte i = 0; i < this.exponent.length; i++) {
						this.exponent[i] = data[i + 32];
					}
				}
				Logger.debug("palmpay", "common cmd success, data.length:" + data[0]);

				byte[] signedData = null;

				if (this.modulus != null && this.exponent != null) {
					signedData = this.rsaModPow(this.exponent, this.modulus, this.rsaBase);
				}

				// Goes out through sendCommand, so currentOp becomes 4 and the next code 5 reply
				// is routed to the PIN listener.
				sendCommand(signedData, (byte) 255);
			}
		} else if (15 == commandCode) {
			if (isSuccess) {
				Message message = Message.obtain();
				message.what = 9;
				Bundle bundle = new Bundle();
				bundle.putByte("STATUS", frame[4]);
				message.setData(bundle);
				this.handler.sendMessage(message);
			}
		}
	}

	/**
	 * data[0] gives the length and the bytes after it are copied. A negative length (a byte of
	 * 0x80 or more) or one running past the end gives null. Example: {3, a, b, c} gives {a, b, c},
	 * while {5, a} gives null.
	 */
	private static byte[] copyLengthPrefixed(byte[] data) {
		int len = data[0];
		if (len < 0 || len + 1 > data.length) {
			return null;
		}
		byte[] out = new byte[len];
		System.arraycopy(data, 1, out, 0, len);
		return out;
	}

	/**
	 * Mode 0 checks both track length bytes against the frame; other modes check the PAN length at
	 * frame[5] plus the six-byte header.
	 */
	private boolean hasValidMsrData(byte[] frame) {
		if (this.requestMode == 0) {
			if (frame.length < 8) {
				return false;
			}
			int track2Len = frame[6];
			// 8 covers the header up to frame[6] plus the track 3 length byte, which must exist
			// before it is read.
			if (track2Len < 0 || 8 + track2Len > frame.length) {
				return false;
			}
			int track3Len = frame[7 + track2Len];
			return track3Len >= 0 && 8 + track2Len + track3Len <= frame.length;
		}
		int panLen = frame[5];
		return panLen >= 0 && 6 + panLen <= frame.length;
	}

	/**
	 * With useLastVolume true, the user's level is saved once and the stream is set to max * index
	 * / 10 in integer maths, so a maximum of 15 with index 6 gives 9. With false, the saved level
	 * is restored and cleared only when it is above 0. Nothing happens without an AudioManager.
	 */
	public void setVolume(boolean useLastVolume, int index) {
		if (audioManager != null) {
			int volume;
			if (useLastVolume) {
				if (savedVolume == -1) {
					savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				}
				int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				volume = max * index / 10;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
			} else {
				if (savedVolume > 0) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
					savedVolume = -1;
				}
			}
		}
	}

	/**
	 * Computes data to the power exponent, mod modulus; each array is read as a signed big-endian
	 * number.
	 */
	public byte[] rsaModPow(byte[] exponent, byte[] modulus, byte[] data) {
		byte[] finabyte;
		BigInteger nb = new BigInteger(exponent);
		BigInteger nd = new BigInteger(modulus);
		BigInteger ma = new BigInteger(data);
		BigInteger d = ma.modPow(nb, nd);
		finabyte = d.toByteArray();
		int i;
		byte[] modbyte;
		// With a 33-byte zero-led modulus the result is below 2^256, so a 33-byte array has a
		// leading 0 sign byte, which is dropped to leave 32 bytes. Shorter results are returned
		// without padding.
		if (finabyte.length > 32) {
			modbyte = new byte[32];
			for (i = 0; i < modbyte.length; i++) {
				modbyte[i] = finabyte[i + 1];
			}
		} else {
			modbyte = d.toByteArray();
		}
		return modbyte;
	}

	/**
	 * Dropping the AudioManager turns later sound and volume calls into no-ops; request mode
	 * returns to track mode.
	 */
	public void release() {
		this.audioManager = null;
		this.requestMode = 0;
		this.device.stopAll();
	}

	/**
	 * Sends a status query; a code 0 reply comes back through onResponse.
	 */
	public void stopDevice() {
		resetDevice();
	}

	//取消刷卡请求
	@Override
	public void cancelMsrRequest(OnCancelListener listener) {
		// The listener is stored first so the cancel reply (code -2) can reach it. With psamStatus
		// 0x01 the head is queried; otherwise it is removed and the prompt sound plays.
		cancelListener = listener;
		if (this.psamStatus == (byte) 0x01) {
			this.device.queryHead();
		} else {
			this.device.removeHead();
			playPromptSound();
		}
	}

	/**
	 * Order: release, raise the music stream to its maximum, pause 100 ms, load settings, start
	 * audio, then play the prompt. The boot timer starts once playback begins, or after a player
	 * failure with the old volume restored; a failed asset copy returns without starting it.
	 */
	@Override
	public void checkDevice(Context context) {
		PsamMsrDevice device = PsamMsrDevice.getInstance();
		device.release();

		Logger.info("palmpay", "===Plug----------\n");

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 保存之前的音量
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_PLAY_SOUND);

		try {
			Thread.sleep(100L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

		device.loadSettings(context);
		device.startAudio();
		try (InputStream mp3stream = context.getAssets().open("ls.mp3");
			 FileOutputStream mp3FileOutputStream = context.openFileOutput("ls.mp3", Context.MODE_PRIVATE)) {
			byte[] data = new byte[16384];
			int len;
			while ((len = mp3stream.read(data)) != -1) {
				mp3FileOutputStream.write(data, 0, len);
			}
			mp3FileOutputStream.close();
			File f = context.getFileStreamPath("ls.mp3");
			String filString = f.getPath();
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(filString);
			// The listener receives the prompt file, the volume saved before it was raised and the
			// context.
			mp.setOnCompletionListener(new BootSoundCompletionListener(this, f, audioManager, oldVolume, device, context));
			try {
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.prepare();
				mp.start();
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
				mp.release();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, AudioManager.FLAG_PLAY_SOUND);
				PsamMsrDevice.getInstance().startBootTimer();
				return;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}

		PsamMsrDevice.getInstance().startBootTimer();
	}

	/**
	 * Stops audio and outstanding commands, restores the saved volume and cancels the response
	 * timeout; the boot timer is left to its own cancel calls.
	 */
	@Override
	public void close() {
		this.device.getAudio().close();
		this.device.getAudio().stopRecording();
		this.requestMode = 0;
		this.device.stopAll();
		setVolume(false, 0);
		cancelTimeout();
	}

	/**
	 * Clears any previous check first, so only one timer runs. The first tick fires at once and
	 * counts 1, so with the default of 65 the timeout is hit on the tick at 64 seconds.
	 */
	public void startBootTimer() {
		cancelBootTimer();
		this.bootTimer = new Timer();
		this.bootCheckTask = new BootCheckTask(this);
		this.bootTimer.schedule(this.bootCheckTask, 0, 1000);
	}

	/**
	 * The cancel command gets 100 ms to go out before close stops the audio.
	 */
	public void powerOff() {
		this.device.sendCancel();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		close();
	}

	/**
	 * Tracks are set up before recording starts.
	 */
	public void startAudio() {
		this.device.getAudio().initTracks();
		this.device.getAudio().startRecording();
	}

	/**
	 * Same pattern as cancelBootTimer, for the response timer.
	 */
	protected void cancelTimeout() {
		if (this.timeoutTask != null) {
			this.timeoutTask.cancel();
			this.timeoutTask = null;
		}
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer.purge();
			this.timeoutTimer = null;
		}
	}

	//设置开机回调监听
	@Override
	public void setOnBootListener(OnBootListener listener) {
		bootListener = listener;
	}

	//请求PAN和DES数据
	@Override
	public void getMsrDesRequest(OnPanDataListener panListener, OnMsrDataListener msrDesListener) {
		// Mode 2: the PAN comes back as message 4 to panListener, and code 2 DES replies reach
		// msrDesListener as message 5.
		this.panListener = panListener;
		this.msrDesListener = msrDesListener;
		this.requestMode = 2;
		this.enableRequest(this.requestMode);
	}


	//请求PAN数据
	@Override
	public void getPanRequest(OnPanDataListener panListener) {
		// Mode 1: the PAN comes back as message 3 and goes through DeviceMessageHandler's length
		// and digit check.
		this.panListener = panListener;
		this.requestMode = 1;
		this.enableRequest(this.requestMode);
	}

	/**
	 * One-shot: ResponseTimeoutTask runs once, after 3000 ms.
	 */
	protected void startTimeout() {
		this.timeoutTimer = new Timer();
		this.timeoutTask = new ResponseTimeoutTask(this);
		this.timeoutTimer.schedule(this.timeoutTask, 3000L);
	}

	/**
	 * Passed to OnBootListener.onBoot with each boot result.
	 */
	byte defaultValue = 20;

	/**
	 * Example: timeoutIndex 2 gives 16.
	 */
	public byte getTimeout() {
		return timeoutTable[timeoutIndex];
	}
}
