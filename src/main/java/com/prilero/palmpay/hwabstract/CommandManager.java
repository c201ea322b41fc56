/*
 * Queues device commands and resends the head one through AudioIO until a matching reply comes
 * back. Each send method builds a frame from a start byte, a serial, the count of bytes after the
 * type byte, the type byte, the payload and an XOR checksum. It copies the frame into cmdList and
 * calls sendHead, which restamps the head with the current serial, arms a repeating timer and
 * starts a CommandSendThread. Each timer tick sets sendReady, and the send thread writes the head
 * whenever it sees that flag. FrameReceiver, registered in the constructor, removes the head on a
 * matching reply and calls sendNext.
 */
package com.prilero.palmpay.hwabstract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommandManager {
	private static CommandManager instance = null;
	/**
	 * Last serial handed out; nextSerial advances it and sendHead stamps it onto the head.
	 */
	private byte serial = 0;
	/**
	 * byte[] frames, head first; the list is synchronized, and compound steps also lock this
	 * manager.
	 */
	List cmdList = null;
	AudioIO audio = null;
	CommandResultListener resultListener = null;

	/**
	 * True only until the first write after sendHead, so AudioIO resets pendingSerial once per
	 * head.
	 */
	volatile boolean firstSend = false;
	/**
	 * Set by the timer task and cleared by the send thread before each write.
	 */
	volatile boolean sendReady = false;
	/**
	 * Keeps the send thread looping; cancelTimer clears it.
	 */
	volatile boolean running = false;

	private int timeoutMs = 360;
	private Timer timer = null;
	private TimerTask timerTask = null;

	private CommandManager() {
		if (cmdList == null)
			cmdList = Collections.synchronizedList(new ArrayList());

		if (audio == null) {
			audio = AudioIO.getInstance();
			audio.setFrameListener(new FrameReceiver(this));
		}
	}

	public static synchronized CommandManager getInstance() {
		if (instance == null) {
			instance = new CommandManager();
		}
		return instance;
	}



	/**
	   * 状态码
	 */
	public byte status = 0;
	public byte errorCode = 0;

	/**
	 * 计算校验值，前size个字节逐位异或
	 * @param buf
	 * @param size
	 * @return
	 */
	byte checksum(byte[] buf, int size) {
		int i;
		byte checksum = 0;
		for (i = 0; i < size; i++) {
			checksum ^= buf[i];
		}

		return checksum;
	}

	boolean isSerialNext(byte rsp_serial,byte own_serial)
	{
		// Type 0, the volume command, accepts a reply with any serial.
		byte cmd_type = ((byte[])(cmdList.get(0)))[3];
		if(cmd_type==0)
		{
			return true;
		}
		// Compares as unsigned values, so an own serial of -2 (0xFE) matches a reply of 0xFF.
		short sRsp_serial=(short)(rsp_serial&0xff);
		short sOwn_serial=(short)(own_serial&0xff);
		return (sRsp_serial == (short)(sOwn_serial+1)) ;
	}

	/**
	 * 将要发送的命令加入队列中
	 *
	 * @param cmd
	 * @param length
	 */
	private void enqueue(byte[] cmd, int length) {
		synchronized (this) {
			//Deep copy
			if (length > 0) {
				byte[] newCmd = new byte[length];
				for (int i = 0; i < length; i++) {
					newCmd[i] = cmd[i];
				}
				cmdList.add(newCmd);
			}

		}
	}

	private byte nextSerial() {
		// serial is a byte, so adding 2 wraps past 127: from 0 it gives 2, 4 … 126, -128 … -2;
		// then 0 becomes 1, and odd values follow, 3 … 127, -127 … -1, 1.
		if(serial > 200){
			serial = 1;
		}
		serial += 2;
		if (serial == 0) {
			serial = 1;
		}
		return serial;
	}

	/**
	 * 发送队列中的下一条命令,如果第一条命令没有收到回应，则
	 * 循环发送第一条命令，如果有多条命令，也只重复发送第一条命令
	 */
	final void sendNext() {
		sendHead();
	}

	private void sendHead() {
		Logger.debug("palmpay",
				"[before exec, cmdlist total=" + cmdList.size());
		synchronized (this) {

			/*
			 * check the cmd queue. if queue is > 1 items, and the second one is abort cmd, remove the first one.
			 */
			if (cmdList.size() > 1) {
				// An abort frame queued right behind the head drops the head, so the abort is sent
				// next.
				if (((byte[]) cmdList.get(1))[3] == (byte) 0xFE) {
					Logger.debug("palmpay",
							"abort current cmd. cur cmd type:"
									+ ((byte[]) cmdList.get(0))[3] + ", cur cmd serial:"
									+ ((byte[]) cmdList.get(0))[1]);
					cmdList.remove(0);
				}
			}

			if (cmdList.size() > 0) {
				byte[] tmpBuf = (byte[]) cmdList.get(0);
				// Restamps the head with the latest serial, which later enqueues may have
				// advanced, and recomputes its checksum to match.
				tmpBuf[1] = serial;
				tmpBuf[tmpBuf.length - 1] = checksum(tmpBuf,
						tmpBuf.length - 1);

				// cancelTimer clears running, which ends any earlier send thread's loop; the 100
				// ms pause gives that thread time to see it before running is set again.
				cancelTimer();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// startTimer sets sendReady, so the new thread writes at once and then on every
				// period.
				startTimer();
				running = true;
				firstSend = true;
				new CommandSendThread(this).start();
				Logger.debug("palmpay",
						"Send a command.");

			} else {
				Logger.debug("palmpay",
						"No command in list to send.");
			}
		}
		Logger.debug("palmpay",
				"[after exec, cmdlist total=" + cmdList.size());
	}



	/**
	 * enqueue a command to set the volume and send the head of the cmd list
	 *
	 * @param volume
	 * @return the command serial number
	 */

	public byte sendVolume(byte volume) {
		byte buf[] = new byte[200];
		// Clamps the volume to 1..31, so 40 becomes 31 and 0 becomes 1.
		if (volume > 31) {
			volume = 31;
		}

		if (volume < 1) {
			volume = 1;
		}

		buf[0] = (byte) 0x3E;
		buf[1] = nextSerial();
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x00;
		buf[4] = volume;
		//the sampling bits  self-adaption
		if( audio.getSampleRate() ==16000 ){
			buf[5] = (byte)0x00 ;
		}else {
			buf[5] = (byte)0x01 ; //8000
		}
		buf[6] = (byte) 0x55;
		buf[7] = (byte) 0x55;

		// Five bytes follow the type byte: the volume, the rate flag, two 0x55 bytes and the
		// checksum.
		buf[2] = (byte) 5; // 后面的所有的数据长度

		int length = 9;
		buf[length - 1] = checksum(buf, length - 1);

		enqueue(buf, length);

		sendHead();

		return serial;
	}

	public byte sendEncryptedData(byte encType, byte v1, byte[] data) {
		byte buf[] = new byte[200];
		int length = 7;
		// Only types 0 to 4 are accepted; any other type returns 0 and queues nothing.
		if (encType == 0x01 || encType == 0x02 || encType == 0x00
				|| encType == 0x03||encType == 0x04) {
			buf[4] = encType;
		} else {
			Logger.error(
					"palmpay",
					"doEncryptDataCmd() param error. encType="
							+ encType);
			return 0;
		}
		buf[0] = (byte) 0x3E;
		buf[1] = nextSerial();
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x05;
		buf[5] = v1;
		// One-byte payload length; 7 header bytes plus one checksum byte leave room for at most
		// 192 data bytes.
		buf[6] = (byte) data.length;

		for (int i = 0; i < data.length; i++, length++) {
			buf[length] = data[i];
		}

		// With 4 data bytes, length is 11 and this field is 8, the bytes after the type byte,
		// checksum included.
		buf[2] = (byte) (length - 3);

		buf[length] = checksum(buf, length);
		length++;

		enqueue(buf, length);

		sendHead();

		return serial;
	}

	public void setResultListener(CommandResultListener listener) {
		resultListener = listener;
	}


	/**
	 * enqueue a status query command and send the head of the cmd list
	 *
	 * @return the command serial number
	 */

	public byte sendStatus() {
		byte buf[] = new byte[200];
		buf[0] = (byte) 0x3E;
		buf[1] = nextSerial();
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x01;
		buf[4] = (byte) 0x00;
		buf[2] = (byte) 2;

		int length = 6;
		buf[length - 1] = checksum(buf, length - 1);

		enqueue(buf, length);

		sendHead();

		return serial;

	}


	public byte sendMode(byte mode) {
		byte buf[] = new byte[200];
		buf[0] = (byte) 0x3E;
		buf[1] = nextSerial();
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x02;
		buf[4] = mode;
		buf[2] = (byte) 2;

		int length = 6;
		buf[length - 1] = checksum(buf, length - 1);

		enqueue(buf, length);

		sendHead();

		return serial;

	}

	/**
	 * enqueue an abort (0xFE) command for the head cmd
	 *
	 * @return the command serial number, or 0 if the cmd list is empty
	 */

	public byte queryHead() {
		byte buf[] = new byte[200];
		buf[0] = (byte) 0x3E;
		buf[1] = nextSerial();
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0xFE;
		// With an empty queue nothing is queued and 0 is returned, though serial has already
		// advanced.
		if (cmdList.size() == 0) {
			return (byte) 0;
		} else {
			// Copies the head's type and serial into the abort frame.
			buf[4] = ((byte[]) cmdList.get(0))[3];
			buf[5] = ((byte[]) cmdList.get(0))[1];
		}
		buf[2] = (byte) 3;

		int length = 7;
		buf[length - 1] = checksum(buf, length - 1);

		enqueue(buf, length);

		sendHead();

		return serial;

	}

	/**
	 * @return the command serial number, or 0 if opt is invalid
	 */

	public byte sendMsrBegin(byte opt) {
		byte buf[] = new byte[200];
		// Only 0, 1 or 2 are accepted; any other value returns 0 and queues nothing.
		if (opt == 0x00 || opt == 0x01 || opt == 0x02) {
			buf[4] = opt;
		} else {
			Logger.error(
					"palmpay",
					"doMSRBeginCmd() param error. retType="
							+ opt);
			return 0;
		}

		buf[0] = (byte) 0x3E;
		buf[1] = nextSerial();
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x03;

		buf[2] = (byte) 2;

		int length = 6;
		buf[length - 1] = checksum(buf, length - 1);

		enqueue(buf, length);

		sendHead();

		return serial;

	}

	/**
	 * send cancel cmd to front machine
	 *
	 * @return the command serial number
	 */

	public byte sendCancel() {
		byte buf[] = new byte[200];
		buf[0] = (byte) 0x3E;
		buf[1] = nextSerial();
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x0A;
		buf[4] = (byte) 0x00;

		buf[2] = (byte) 2;
		int length = 6;
		buf[length - 1] = checksum(buf, length - 1);

		enqueue(buf, length);

		sendHead();

		return serial;
	}

	/**
	 * clear all commands from cmdList
	 */
	public void clearQueue() {
		synchronized (this) {
			while (cmdList.size() > 0) {
				cmdList.remove(0);
			}
		}
	}

	/**
	 * Ends the retries: cancels the timer and clears both flags so that the send thread stops
	 * writing and exits.
	 */
	protected void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		sendReady = false;
		running = false;
	}

	protected void startTimer() {
		if (cmdList.size() > 0) {
			// The retry period depends on the head's type: 360 ms for 0x03, 600 ms for 0x02 and
			// 500 ms otherwise. An empty queue keeps the previous value.
			if(((byte[])(cmdList.get(0)))[3] == 0x03){
				timeoutMs = 360 ;
			}else if(((byte[])(cmdList.get(0)))[3] == 0x02){
				timeoutMs = 600;
			}else{
				timeoutMs = 500;
			}
		}
		sendReady = true;
		timer = new Timer();
		timerTask = new CommandTimeoutTask(this);
		// First tick after one period, then one on every period.
		timer.schedule(timerTask, timeoutMs, timeoutMs);
	}

	public void removeHead() {
		if (cmdList.size() > 0) {
			cmdList.remove(0);
		}
	}

	public void stopAll() {
		// Stops the retries before emptying the queue.
		cancelTimer();
		clearQueue();
	}
	public AudioIO getAudio() {
		return audio;
	}

}
