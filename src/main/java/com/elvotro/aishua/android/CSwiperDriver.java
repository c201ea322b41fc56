/*
 * Drives an audio-jack card reader through a shared ReaderConnection. Each public request first
 * checks that the transport is not busy and, for sendCommand and readCardAsync, that the driver is
 * idle. It then sends a frame from CommandFrames, resends once if the reply can't be classified,
 * and polls for more frames until one gives a final result. Every reply is a two-byte length
 * followed by a payload whose bytes 1 to 3 choose the branch, and parsers turn payloads into
 * DeviceResponse objects carrying a CardStatus. Only resetState moves the state back from
 * recording to idle, so callers must reset between requests. initialize must run first: it stores
 * the context that muteAudio and restoreAudio use and picks the deviceMode passed to connect.
 */
package com.elvotro.aishua.android;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.fsk.HexUtil;
import com.audiojack.reader.error.DisconnectedException;
import com.audiojack.reader.error.ReaderTimeoutException;
import com.audiojack.reader.util.ByteUtil;
import com.audiojack.reader.util.ConfigStore;
import com.fsk.sdk.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class CSwiperDriver {
	// CSwiper Reader handling
	private ReaderConnection transport;

	// The interface to cswiper
	private CommandFrames frames;

	// Variables / parameter for Controller Behavior
	private ReaderState state;
	/**
	 * 1 by default, 2 when DeviceModels.isHtcModel accepts the model name; passed to
	 * transport.connect as its mode argument.
	 */
	private int deviceMode;
	/**
	 * Set together with deviceMode in initialize and handed to receiveConfig.setEffectEnabled.
	 */
	private Boolean specialModel;
	
	/**
	 * Set by abortPending, cleared at the start of each request and by disconnectedResult; when
	 * set at the acceptance check, a request ends with the disconnected result instead of polling.
	 */
	private Boolean abortRequested;
	private boolean inUse;
	private boolean cancelRequested;
	/**
	 * Outcome codes of sendPacket: 1 means the reader repeated bytes 1 and 2 of the sent frame
	 * with 0x80 in byte 3, 2 means worth one more send, 3 means disconnected, 4 means no reply in
	 * time.
	 */
	private static int CODE_RETRY = 2;
	private static int CODE_CARD_READY = 1;
	private static int CODE_DISCONNECTED = 3;
	private static int CODE_NO_RESPONSE = 4;
	private static int CODE_ABORT = 5;
	private AudioManager audioManager;
	private Context context;
	private Logger logger = Logger
			.getLogger(CSwiperDriver.class);

	private boolean connected = false;

	/**
	 * Takes the process-wide ReaderConnection instance, so every driver shares one transport and
	 * its busy and connected flags; the driver starts idle in mode 1.
	 */
	public CSwiperDriver() {
		transport = ReaderConnection.getInstance();
		inUse = false;
		cancelRequested = false;
		frames = new CommandFrames();
		deviceMode = 1;
		specialModel = false;
		abortRequested = false;
		state = ReaderState.STATE_IDLE;
	}

	/**
	 * Sends one frame and waits up to timeout ms for the reply, folding the result into a CODE_
	 * constant: a reply goes to classifyResponse, a timeout becomes CODE_NO_RESPONSE, and a
	 * disconnect or any other IOException becomes CODE_DISCONNECTED.
	 */
	private int sendPacket(byte[] regular, int timeout) {
		int attempts = CODE_RETRY;

		try {
			byte[] response = transport.sendAndReceive(regular, timeout);
			attempts = classifyResponse(response, regular);
		} catch (DisconnectedException de) {
			attempts = CODE_DISCONNECTED;
		} catch (ReaderTimeoutException dte) {
			attempts = CODE_NO_RESPONSE;
		} catch (IOException ioe) {
			attempts = CODE_DISCONNECTED;
		}

		return attempts;
	}

	/*
	 * Decide whether the read command response is ok. Return 1,2,3
	 */
	private int classifyResponse(byte[] response, byte[] sent) {
		int returncode = CODE_RETRY;

		if (response == null) {
			returncode = CODE_RETRY;
		} else {
			// The first two bytes give the payload length and the payload starts at offset 2; the
			// payload needs at least four bytes for the checks below. Example: reply 00 04 xx 01
			// 02 80 against a sent frame whose bytes 1 and 2 are 01 02 gives CODE_CARD_READY.
			byte[] response_data = new byte[ByteUtil.readShort(response, 0)];
			System.arraycopy(response, 2, response_data, 0,
					response_data.length);

			if (response_data[1] == sent[1] && response_data[2] == sent[2]
					&& response_data[3] == (byte) 0x80) {
				returncode = CODE_CARD_READY;
			} else if (response_data[1] == (byte) 0x09
					&& response_data[2] == (byte) 0x07
					&& response_data[3] == (byte) 0x0A) {
				returncode = CODE_DISCONNECTED;
			}
		}
		return returncode;
	}

	/*
	 * Parse the response to an encrypted card command
	 */
	private DeviceResponse parseCardData(int panKeyIndex, byte[] resp) {
		if (resp == null) {
			return null;
		} else {
			DeviceResponse cardResult = new DeviceResponse();
			byte[] command = new byte[ByteUtil.readShort(resp, 0)];
			System.arraycopy(resp, 2, command, 0,
					command.length);

			if (command[1] == 0x02 && command[2] == 0x03
					&& command[3] == (byte) 0x83) {
				// CALCULATE PAN_HEX array length
				int lenHex = ByteUtil.readShort(command, 4);

				// Payload bytes 4 and 5 hold the data length and the data starts at byte 6; with
				// 00 05 there, bytes 6 to 10 become cardNumber.
				cardResult.cardNumber = new byte[lenHex];
				System.arraycopy(command, 6, cardResult.cardNumber, 0,
						lenHex);

				cardResult.status = CardStatus.SUCCESS;
			} else if (command[1] == 0x02 && command[2] == 0x03
					&& command[3] == (byte) 0x01) {
				cardResult.status = CardStatus.READY;
			} else if (command[1] == (byte) 0x09
					&& command[2] == (byte) 0x07
					&& command[3] == (byte) 0x0A) {
				cardResult.status = CardStatus.DEFAULT;
			} else if (command[1] == 0x02 && command[2] == 0x03
					&& command[3] == (byte) 0x00) {
				// parseCardRecord then parses the same resp array, length prefix included.
				writeRaw(resp);// 写回接收缓冲区
				cardResult = parseCardRecord(panKeyIndex, resp);
			} else {
				cardResult.status = CardStatus.LOCKED;
				logger.log("status error, cmd="
						+ HexUtil.toHex(command, 0, command.length));
			}
			return cardResult;
		}
	}

	/*
	 * Parse the response to a read card command
	 */
	private DeviceResponse parseSwiperResponse(byte[] resp) {
		if (resp == null) {
			return null;
		} else {
			DeviceResponse cardResult = new DeviceResponse();
			byte[] command = new byte[ByteUtil.readShort(resp, 0)];
			System.arraycopy(resp, 2, command, 0,
					command.length);

			if (command[1] == 0x03 && command[2] == 0x00
					&& command[3] == (byte) 0x00) {

				// CALCULATE PAN_HEX array length
				int panLength = ByteUtil.readShort(command, 4);

				cardResult.cardNumber = new byte[panLength];
				System.arraycopy(command, 6, cardResult.cardNumber, 0,
						panLength);

				cardResult.status = CardStatus.SUCCESS;
			} else if (command[1] == 0x03 && command[2] == 0x00
					&& command[3] == (byte) 0x01) {
				cardResult.status = CardStatus.READY;
			} else if (command[1] == (byte) 0x09
					&& command[2] == (byte) 0x07
					&& command[3] == (byte) 0x0A) {
				cardResult.status = CardStatus.DEFAULT;
			} else {
				cardResult.status = CardStatus.LOCKED;
				logger.log("status error, cmd="
						+ HexUtil.toHex(command, 0, command.length));
			}
			return cardResult;
		}
	}

	/*
	 * Get cardNo from bytes, then analyse the response
	 */
	private DeviceResponse parseCardRecord(int panKeyIndex, byte[] resp) {
		short commandlength = ByteUtil.readShort(resp, 0);
		byte[] command = new byte[commandlength];
		System.arraycopy(resp, 2, command, 0,
				command.length);

		DeviceResponse cardResult = new DeviceResponse();

		if (command[1] == 0x02 && command[2] == 0x03 // 正常卡信息读取返回
				&& command[3] == (byte) 0x00) {
			// Get card data length
			int panLength = ByteUtil.readShort(command, 4);
			// Needs more than 6 declared data bytes and more than 10 payload bytes; otherwise the
			// record is LOCKED.
			if (panLength > 6 && commandlength > 10) {
				cardResult.setCardType(command[6]);// 一磁道长度 hex
				cardResult.setReadLength(command[7]);// 二磁道长度 hex
				cardResult.setErrorCode(command[8]);// 三磁道长度 hex

				// Each length is a signed Java byte, so only values 0 to 127 give a usable length.
				int track_length = command[6] + command[7] + command[8];
				byte random_length = command[9];
				byte serial_length = command[10];
				byte card_length = command[11];
				int pinBlock_length = 0;

				// Fields start at payload byte 12, or at 15 when bit 0x08 adds the three extra
				// length bytes.
				int offset = 12;
				if ((byte) (panKeyIndex & 0x08) != 0) {
					pinBlock_length = 3;
					cardResult.setCardType(command[12]);
					cardResult.setReadLength(command[13]);
					cardResult.setErrorCode(command[14]);
					offset += 3;
				}
				logger.log("一磁道长度："
						+ cardResult.cardType + "     "
						+ "二磁道长度：" + cardResult.readLength
						+ "   三磁道长度："
						+ cardResult.errorCode);
				// Expected data length is 2 + 4 header bytes plus every field length, plus 12 when
				// bit 0x02 asks for a MAC or 4 otherwise. Example: tracks 16, 0, 0, random 8,
				// serial 0, card 16, no extra bytes and no MAC gives 6 + 16 + 8 + 16 + 4 = 50.
				int datalength = 2 + 4 + track_length + 0 + random_length
						+ serial_length + card_length
						+ pinBlock_length;

				if ((byte) (panKeyIndex & 0x02) != 0) {
					datalength = datalength + 12;
				} else {
					datalength = datalength + 4;
				}
				// check command and data length
				if (panLength >= datalength
						&& commandlength - panLength >= 6) {
					cardResult.status = CardStatus.SUCCESS;
					// Track data begins at offset and spans the sum of the three track lengths;
					// with a sum of zero, no track copy is made.
					if (track_length != 0) {
						byte[] Cipherdata = new byte[track_length];
						System.arraycopy(command, offset, Cipherdata, 0,
								Cipherdata.length);
						cardResult.setMsdTrack2(Cipherdata);
						logger.log("磁卡密文: "
								+ HexUtil.toHex(Cipherdata, 0,
								Cipherdata.length));

						cardResult.setMsdTrack1(ByteUtil.copyRange(command,
								offset, track_length));
					}
					byte[] Randomnum = new byte[random_length];
					System.arraycopy(command, offset + track_length, Randomnum,
							0, Randomnum.length);
					cardResult.setMsdTrack1(Randomnum);
					logger.log("随机数: "
							+ HexUtil.toHex(Randomnum, 0, Randomnum.length));

					// A present serial is kept both as raw bytes and as text; an encoding failure
					// leaves only the raw bytes set.
					if (serial_length != 0) {
						byte[] serial = new byte[serial_length];
						System.arraycopy(command, offset + track_length
								+ random_length, serial, 0, serial.length);
						cardResult.setTerminalNo(serial);
						logger.log("serial no: "
								+ HexUtil.toHex(serial, 0, serial.length));
						try {
							cardResult.setSerialNumber(ByteUtil.toText(serial,
									0, serial.length));

							logger.log("sserialno: "
									+ ByteUtil.toText(serial, 0, serial.length));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					// MAC length is what remains of the declared data length after the 6 header
					// bytes, the fields and the 4 expiry bytes, less 3 with the extra length
					// bytes. Example: declared 58 with fields 16, 8, 0, 16 gives 58 - 6 - 16 - 8 -
					// 0 - 16 - 4 = 8.
					if ((byte) (panKeyIndex & 0x02) != 0) {
						int mac_length = panLength - 6 - track_length
								- random_length - serial_length - card_length
								- 4;
						if ((byte) (panKeyIndex & 0x08) != 0) {
							mac_length = mac_length - 3;
						}
						logger.log("mac length is " + mac_length);
						byte[] mac = new byte[mac_length];
						System.arraycopy(command, offset + track_length
								+ random_length + serial_length + card_length
								+ 4, mac, 0, mac.length);
						cardResult.setMsdPanPrefix(mac);
						logger.log("MAC: "
								+ HexUtil.toHex(mac, 0, mac.length));
					}

					// The card number sits right after the serial, and the four expiry bytes
					// follow it; both are decoded as text, and an UnsupportedEncodingException
					// skips the rest of this block.
					try {
						String cardno=ByteUtil.toText(
								command,
								offset + track_length + random_length
										+ serial_length, card_length);
						logger.log("卡号:" + cardno);
						cardResult.setExpiryDate(cardno);
						
						cardResult.cardNumber = new byte[card_length];
						System.arraycopy(
								command,
								offset + track_length + random_length
										+ serial_length, cardResult.cardNumber,
								0, card_length);

						String expirydate=ByteUtil
								.toText(command, offset + track_length
										+ random_length + serial_length
										+ card_length, 4);
						logger.log("卡有效期:" + expirydate);
						cardResult.setMaskedNumber(expirydate);
						

						// Without a serial, the random-number bytes are stored as the terminal
						// number instead.
						if (serial_length == 0) {
							cardResult.setTerminalNo(ByteUtil.copyRange(command, offset
									+ track_length, random_length));
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					logger.log("parse card length error, commandlength="
							+ commandlength + "  datalength=" + panLength);
					cardResult.status = CardStatus.LOCKED;
					logger.log("status error, cmd="
							+ HexUtil.toHex(command, 0, command.length));
				}
			} else {
				cardResult.status = CardStatus.LOCKED;
				logger.log("status error, cmd="
						+ HexUtil.toHex(command, 0, command.length));
			}
		} else if (command[1] == 0x02 && command[2] == 0x03 // 没卡信息直接忽略返回
				&& command[3] == (byte) 0x01) {
			// 02 03 01 gives the same READY result that a reply timeout produces.
			cardResult = noCardResult();
		} else if (command[1] == (byte) 0x09 && command[2] == (byte) 0x07
				&& command[3] == (byte) 0x0A) {
			cardResult.status = CardStatus.DEFAULT;
			logger.log("cswiper receive exit cmd");
		} else {
			cardResult.status = CardStatus.LOCKED;
			logger.log("status error, cmd="
					+ HexUtil.toHex(command, 0, command.length));
		}
		return cardResult;
	}

	/**
	 * Sends a frame from CommandFrames.buildFrame with a 5 s reply window, resends once on
	 * CODE_RETRY, and after acceptance polls with a window of timeout seconds. LOCKED frames are
	 * sent to handler as a Message whose data holds the status under "status", and polling goes
	 * on. Any other status, null data or a connection failure ends the loop. A reply still
	 * unclassified after the second send gives WAITING.
	 */
	private DeviceResponse executeWithKey(int panKeyIndex, byte[] regiNo,
			byte[] dataIn, int timeout, Handler handler) {
		DeviceResponse responseResult = null;
		int attempts = CODE_RETRY;
		byte[] regular = frames.buildFrame(panKeyIndex, regiNo, dataIn,
				timeout);

		attempts = sendPacket(regular, 1000 * 5);

		if (attempts == CODE_RETRY) {
			// 发送两次重试
			attempts = sendPacket(regular, 1000 * 5);
		}
		if (attempts == CODE_NO_RESPONSE) {
			responseResult = noCardResult();
		} else if (attempts == CODE_DISCONNECTED) {
			responseResult = disconnectedResult();
		} else if (attempts == CODE_CARD_READY) {
			// An abort raised before this check turns an accepted command into the disconnected
			// result, which also clears the flag.
			if (abortRequested) {
				responseResult = disconnectedResult();
			} else {
				// 发送命令获得回应后，轮询
				while (true) {
					byte[] response = null;
					try {
						// timeout is in seconds; each poll waits that long for one frame, and a
						// timeout ends the loop with READY.
						response = transport.receiveData(timeout * 1000);// 轮询相应

					} catch (DisconnectedException e3) {
						responseResult = disconnectedResult();
						break;
					} catch (ReaderTimeoutException e) {
						responseResult = noCardResult();
						logger.log("card swiper time out");
						break;
					} catch (IOException e) {
						responseResult = disconnectedResult();
						break;
					}
					if (response == null) {
						responseResult = timeoutResult();
						break;
					}

					responseResult = parseCardData(panKeyIndex, response);

					if (responseResult.status == CardStatus.LOCKED) {
						// 中间状态，通过handler回调给调用者
						Message msg = new Message();
						Bundle b1 = new Bundle();
						b1.putByte("status", responseResult.status);
						msg.setData(b1);
						handler.sendMessage(msg);
					} else {
						// 刷卡成功 或失败 退出循环
						break;
					}
				}// while 停止
			}
		} else {
			responseResult = timeoutResult();
		}
		return responseResult;
	}

	/*
	 * Get reader from bytes, then analyse the response
	 */
	private DeviceResponse parseSerialResponse(byte[] resp) {
		DeviceResponse readerResult = new DeviceResponse();
		if (resp != null) {
			byte[] command = new byte[ByteUtil
					.readShort(resp, 0)];
			System.arraycopy(resp, 2, command, 0,
					command.length);
			if (command[1] == 0x02 && command[2] == 0x00
					&& command[3] == (byte) 0x00) {
				// Get KSN data length
				int serialLength = ByteUtil.readShort(command, 4);

				// Get card KSN data
				byte[] serial = new byte[serialLength - 7];
				System.arraycopy(command, 6, serial, 0, serial.length);
				readerResult.setTerminalNo(serial);
				logger.log("serial no: "
						+ HexUtil.toHex(readerResult.terminalNo, 0,
								readerResult.terminalNo.length));
				try {
					readerResult.setSerialNumber(ByteUtil.toText(serial, 0,
							serial.length));

					logger.log("sserialno: "
							+ ByteUtil.toText(serial, 0, serial.length));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Get cswiper version data
				byte[] version = new byte[7];
				System.arraycopy(command, command.length - version.length,
						version, 0, version.length);
				readerResult.setCardSequence(version);
				logger.log("version: "
						+ HexUtil
								.decodeGbk(version, 0, version.length));

				readerResult.status = CardStatus.SUCCESS;
			} else {
				timeoutResult();
			}
		} else {
			timeoutResult();
		}
		return readerResult;
	}

	/*
	 * Write bytes to buffer
	 */
	private void writeRaw(byte[] raw) {
		transport.reader.buffer.write(raw, 0, raw.length);
		transport.reader.buffer.status = 1;
	}

	private String getModelName() {
		return buildModelName();
	}

	/**
	 * Avoids repeating the maker name when MODEL already starts with MANUFACTURER
	 * (case-sensitive): maker "A" with model "A B" gives "A B", and model "B" gives "A B"; either
	 * result is upper-cased.
	 */
	private static String buildModelName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		return model.startsWith(manufacturer) ? model.toUpperCase() : manufacturer
				.toUpperCase() + " " + model.toUpperCase();
	}

	/**
	 * The result helpers map outcomes to CardStatus: no reply becomes READY, null data WAITING,
	 * not connected or not idle CARD_LOST, a busy transport CANCEL_ACK, and a disconnect DEFAULT.
	 */
	private DeviceResponse noCardResult() {
		DeviceResponse scanResult = new DeviceResponse();
		scanResult.status = CardStatus.READY;
		return scanResult;
	}

	private DeviceResponse timeoutResult() {
		DeviceResponse scanResult = new DeviceResponse();
		scanResult.status = CardStatus.WAITING;
		return scanResult;
	}

	private DeviceResponse busyResult() {
		DeviceResponse scanResult = new DeviceResponse();
		scanResult.status = CardStatus.CARD_LOST;
		return scanResult;
	}

	private DeviceResponse inCommResult() {
		DeviceResponse scanResult = new DeviceResponse();
		scanResult.status = CardStatus.CANCEL_ACK;
		return scanResult;
	}

	private DeviceResponse disconnectedResult() {
		// Clearing the flag here keeps a consumed abort from carrying over into the next request.
		abortRequested = false;
		DeviceResponse scanResult = new DeviceResponse();
		scanResult.status = CardStatus.DEFAULT;
		return scanResult;
	}

	/**
	 * Waits up to timeout seconds for one frame without sending anything and parses it as a full
	 * card record; it neither checks busy or idle state nor changes state.
	 */
	public DeviceResponse readCardTimed(int panKeyIndex, int timeout) {
		DeviceResponse readCardResult = null;
		byte[] response = null;
		try {
			response = transport.receiveData(timeout * 1000);
		} catch (DisconnectedException e) {
			readCardResult = disconnectedResult();
			return readCardResult;
		} catch (ReaderTimeoutException e) {
			logger.log("card swiper time out");
			readCardResult = noCardResult();
			return readCardResult;
		} catch (IOException e) {
			readCardResult = disconnectedResult();
			return readCardResult;
		}
		if (response == null) {
			readCardResult = timeoutResult();
			return readCardResult;
		} else {
			readCardResult = parseCardRecord(panKeyIndex, response);
			return readCardResult;
		}
	}

	/**
	 * Same busy, idle and connection guards and state change as sendCommand, then runs pollCard;
	 * the int argument becomes pollCard's panKeyIndex, which pollCard also uses as its poll window
	 * in seconds.
	 */
	public DeviceResponse readCardAsync(int panKeyIndex, Handler handler) {
		DeviceResponse readCardResult = null;
		if (this.transport.isBusy()) {
			logger.log("in communication, can not accept another command");
			readCardResult = inCommResult();
		} else {
			abortRequested = false;
			// test if currently idle
			if (state == ReaderState.STATE_IDLE) {
				state = ReaderState.STATE_RECORDING;

				if (!this.transport.isConnected()) {
					logger.log("GET CARD NO cmd error on disconnect");
					readCardResult = busyResult();
				} else {
					readCardResult = pollCard(panKeyIndex, handler);
				}
			} else {
				logger.log("GET CARD NO cmd error NOT in IDLE");
				readCardResult = busyResult();
			}
		}
		return readCardResult;
	}

	/*
	 * Implement Interfaces Interfaces for sending command
	 */
	public DeviceResponse sendCommand(int panKeyIndex, byte[] regiNo,
			byte[] dataIn, int timeout, Handler handler) {
		DeviceResponse retval = null;

		if (transport.isBusy()) {
			logger.log("in communication, can not accept another command");
			retval = inCommResult();
		} else {
			// An abort raised before this call is discarded here; only one raised later takes
			// effect at the acceptance check.
			abortRequested = false;
			// test if currently idle
			if (state == ReaderState.STATE_IDLE) {
				state = ReaderState.STATE_RECORDING;
				// exec command if it can be done
				if (!this.transport.isConnected()) {
					// if not connected send connection failure
					retval = busyResult();// 连接失败
				} else {
					retval = executeWithKey(panKeyIndex, regiNo, dataIn, timeout,
							handler);
				}
			} else {
				// not idle, send busy response
				retval = busyResult();
			}
		}

		return retval;
	}

	/**
	 * Saves the ringer mode and music volume as strings under Config/AudioMode and
	 * Config/AudioVolume, then forces normal ringer mode and sets music volume to 85% of its
	 * maximum by integer math. Example: a maximum of 15 gives 15 * 85 / 100 = 12. restoreAudio
	 * reads the saved values back.
	 */
	public void muteAudio() {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		logger.log("getRingerMode" + audioManager.getRingerMode());

		ConfigStore config = new ConfigStore(context);
		config.put("Config", "AudioMode",
				audioManager.getRingerMode() + "");
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);// 普通模式

		logger.log("getStreamVolume"
				+ audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		config.put("Config", "AudioVolume",
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + "");
		int mu = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				* 85 / 100;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mu, 0);

	}

	/**
	 * Stores context, picks deviceMode and specialModel from the model name, and toggles two
	 * transport effects by model family, then saves and adjusts audio; connect and fetchKsn use
	 * the mode chosen here.
	 */
	public void initialize(Context context) {
		
		this.context = context;
		String model = getModelName();
		logger.log(model + "");
		if (DeviceModels.isHtcModel(model)) {
			deviceMode = 2;
			specialModel = true;
		} else {
			deviceMode = 1;
			specialModel = false;
		}
		transport.receiveConfig.setEffectEnabled(specialModel);
		if (DeviceModels.isXiaomiModel(model)) {
			transport.setEffectEnabled(true);
		} else {
			transport.setEffectEnabled(false);
		}

		// 保存并调整音频设置
		muteAudio();

		return;
	}

	/**
	 * 发送读卡命令并轮询刷卡结果
	 */
	public DeviceResponse pollCard(int panKeyIndex, Handler handler) {
		DeviceResponse responseResult = null;

		int attempts = CODE_RETRY;
		byte[] read_card = frames.buildCommand(panKeyIndex);
		attempts = sendPacket(read_card, 1000 * 5);

		if (attempts == CODE_RETRY) {
			logger.log("第一次发送失败");
			// 发送两次重试
			attempts = sendPacket(read_card, 1000 * 5);

		}
		if (attempts == CODE_NO_RESPONSE) {
			responseResult = noCardResult();
		} else if (attempts == CODE_DISCONNECTED) {
			responseResult = disconnectedResult();
		} else if (attempts == CODE_CARD_READY) {
			logger.log("------刷卡设备正确接受---");
			if (abortRequested) {
				responseResult = disconnectedResult();
			} else {
				// 发送命令获得回应后，轮询
				while (true) {
					byte[] response = null;
					try {
						response = transport.receiveData(panKeyIndex * 1000);// 轮询相应

					} catch (DisconnectedException e3) {
						responseResult = disconnectedResult();
						break;
					} catch (ReaderTimeoutException e) {
						responseResult = noCardResult();
						break;
					} catch (IOException e) {
						responseResult = disconnectedResult();
						break;
					}
					if (response == null) {
						responseResult = timeoutResult();
						break;
					}

					responseResult = parseSwiperResponse(response);

					if (responseResult.status == CardStatus.LOCKED) {
						// 中间状态，通过handler回调给调用者
						Message msg = new Message();
						Bundle b1 = new Bundle();
						b1.putByte("status", responseResult.status);
						msg.setData(b1);
						handler.sendMessage(msg);
					} else {
						// 刷卡成功 或失败 退出循环
						break;
					}
				}// while 停止
			}
		} else {
			responseResult = timeoutResult();
		}

		return responseResult;
	}

	/**
	 * Relies on muteAudio having set audioManager and saved both values; Integer.valueOf throws
	 * NumberFormatException if a saved value does not parse.
	 */
	public void restoreAudio() {
		if (context != null) {
			ConfigStore config = new ConfigStore(context);
			int audio_mode = Integer.valueOf(config.get("Config",
					"AudioMode"));
			audioManager.setRingerMode(audio_mode);// 恢复铃声模式

			// 恢复媒体音量
			int audio_volume = Integer.valueOf(config.get("Config",
					"AudioVolume"));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audio_volume, 0);

			logger.log("recover audio set");

		}
	}

	/**
	 * Connects with an 8 s window in deviceMode, sends initCommand with a 5 s reply window and
	 * parses the serial reply. A first timeout gives READY, and a READY result triggers one more
	 * initCommand, whose reply is parsed again. A disconnect or IOException returns the
	 * disconnected result at once. Unlike sendCommand, it does not check or change state.
	 */
	public DeviceResponse fetchKsn() {
		DeviceResponse readerResult = null;
		if (this.transport.isBusy()) {
			logger.log("in communication, can not accept another command");
			readerResult = inCommResult();
		} else {
			abortRequested = false;
			byte[] response = null;
			// 连接并获取ksn
			try {
				transport.connect(1000 * 8, deviceMode);
				response = transport.sendAndReceive(CommandFrames.initCommand,
						5000);
				readerResult = parseSerialResponse(response);
			} catch (DisconnectedException e) {
				readerResult = disconnectedResult();
				return readerResult;
			} catch (ReaderTimeoutException dte) {
				readerResult = noCardResult();
			} catch (IOException ioe) {
				readerResult = disconnectedResult();
				return readerResult;
			}
			if (readerResult.status == CardStatus.READY) {
				try {
					response = transport.sendAndReceive(
							CommandFrames.initCommand, 5000);
				} catch (DisconnectedException e) {
					readerResult = disconnectedResult();
					return readerResult;
				} catch (ReaderTimeoutException e1) {
					readerResult = noCardResult();
					return readerResult;
				} catch (IOException e1) {
					readerResult = disconnectedResult();
					return readerResult;
				}
			} else {
				return readerResult;
			}

			readerResult = parseSerialResponse(response);
		}
		return readerResult;
	}

	/**
	 * Sends CommandFrames.statusCommand without waiting for a reply and reports SUCCESS once it is
	 * sent; when not connected it gives CARD_LOST. It neither checks busy nor changes state.
	 */
	public DeviceResponse cancelCommand() {
		DeviceResponse cancelResult = null;
		cancelRequested = true;
		if (!transport.isConnected()) {
			logger.log("CANCLE cmd error on disconnect");
			cancelResult = busyResult();
		} else {
			cancelResult = new DeviceResponse();

			byte[] cancel = CommandFrames.statusCommand;

			// 发送取消命令
			transport.sendData(cancel);
			cancelResult.status = CardStatus.SUCCESS;
		}

		return cancelResult;

	}

	/**
	 * Connects only when not already connected, with a 5 s window; an IOException is printed and
	 * swallowed, so callers must check the connection afterwards.
	 */
	public void connect() {
		if (!transport.isConnected()) {
			try {
				transport.connect(5000, deviceMode);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	}

	public void disconnect() {
		try {
			if (transport.isConnected()) {
				transport.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tear-down order: close the transport, return to idle, then restore the saved audio settings.
	 */
	public void deleteDevice() {
		logger.log("deleteCSwiper()");
		disconnect();
		resetState();
		restoreAudio();
	}

	public void resetState() {
		logger.log("resetCSwiper()");
		state = ReaderState.STATE_IDLE;
	}

	/**
	 * Raises the abort flag and asks the reader to cancel, ignoring any exception; the flag
	 * affects only a request that reaches its acceptance check after this call.
	 */
	public void abortPending() {
		// set the flag of abort to true,
		try {
			abortRequested = true;
			logger.log("撤销上次命令");
			transport.reader.cancel();
		} catch (Exception e) {

		}

	}
}
