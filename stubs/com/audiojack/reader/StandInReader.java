/*
 * Stand-in for the card reader in the phone's audio jack: the reader the app drives through
 * com.elvotro.aishua.android (device type 1, "NEWLAND"). No reader exists here, so this one
 * stands where the app's own code stops, at the jack itself: hear gets the PCM the phone plays
 * (what its AudioTrack writes), read gives the PCM the phone records (what its AudioRecord
 * reads). Under Robolectric a test or the start joins the two to ShadowAudioTrack and
 * ShadowAudioRecord; everything above (driver, FSK modem, framing) is the app's own code.
 *
 * The link, both ways: FSK at 1000 baud, 0 as 2000 Hz and 1 as 1000 Hz, bytes 8N1 least
 * significant bit first. The phone sends frames 4D, length (2 bytes), command, XOR of all before;
 * the reader answers 6D, length, reply, XOR, after a lead of 1 bits and followed by eight 7F
 * bytes and a short silence. Commands answered (the bytes CSwiperDriver sends):
 * 00 02 00 04 .. (who are you) with the serial and firmware version; 00 03 00 nn .. (read the card
 * number) with an acknowledgement and, when a card is swiped, its number; 00 02 03 nn .. cc ..
 * (read the card) with an acknowledgement, the card number, and the card record: tracks as read,
 * serial, card number, expiry, and for commands with bit 1 set an 8-byte MAC. This reader holds no
 * keys: it sends the tracks as read and its MAC is the XOR of the record's 8-byte blocks.
 * 00 09 07 .. (cancel) drops the answers not yet sent.
 */
package com.audiojack.reader;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

public final class StandInReader {

	private static final int BAUD = 1000;
	private static final int ZERO_TONE = 2000;
	private static final int ONE_TONE = 1000;
	private static final int QUIET = 1000;
	private static final byte[] VERSION = { 'S', 'T', 'D', '-', '1', '.', '0' };

	private static StandInReader plugged;

	private final byte[] serial;

	private String cardNumber;

	private byte[] track2;

	private byte[] track3;

	private String expiry;

	/**
	 * Answers not yet sent, oldest first.
	 */
	private final LinkedList answers = new LinkedList();

	private short[] speaking;

	private int speakingPos;

	private StandInReader(String serial) {
		this.serial = serial.getBytes();
	}

	/**
	 * Puts a reader with this serial number (sent as its KSN) into the jack.
	 */
	public static synchronized StandInReader plugIn(String serial) {
		plugged = new StandInReader(serial);
		return plugged;
	}

	/**
	 * The reader in the jack, or null.
	 */
	public static synchronized StandInReader plugged() {
		return plugged;
	}

	public static synchronized void unplug() {
		plugged = null;
	}

	/**
	 * The card the user swipes whenever the phone asks for one: its number and the contents of
	 * tracks 2 and 3 (track 3 may be empty). The expiry (YYMM) is read from track 2, after '='.
	 */
	public synchronized void swipeCard(String cardNumber, String track2, String track3) {
		this.cardNumber = cardNumber;
		this.track2 = track2.getBytes();
		this.track3 = track3.getBytes();
		int separator = track2.indexOf('=');
		this.expiry = separator >= 0 && track2.length() >= separator + 5 ? track2.substring(separator + 1, separator + 5) : "0000";
	}

	/**
	 * PCM the phone plays: 16-bit little-endian mono at sampleRate. Each command heard is answered
	 * once it has finished playing.
	 */
	public void hear(byte[] pcm, int offset, int length, int sampleRate) {
		short[] samples = new short[length / 2];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) ((pcm[offset + 2 * i] & 0xFF) | (pcm[offset + 2 * i + 1] << 8));
		}
		byte[] bytes = demodulate(samples, sampleRate);
		long due = System.currentTimeMillis() + 1000L * samples.length / sampleRate;
		for (int i = 0; i + 4 <= bytes.length; i++) {
			if (bytes[i] != 0x4D) {
				continue;
			}
			int len = ((bytes[i + 1] & 0xFF) << 8) | (bytes[i + 2] & 0xFF);
			if (i + 3 + len >= bytes.length) {
				continue;
			}
			byte xor = 0;
			for (int k = i; k < i + 3 + len; k++) {
				xor ^= bytes[k];
			}
			if (xor == bytes[i + 3 + len]) {
				byte[] command = new byte[len];
				System.arraycopy(bytes, i + 3, command, 0, len);
				answer(command, due);
				i += 3 + len;
			}
		}
	}

	/**
	 * PCM for the phone to record: fills length bytes (16-bit little-endian mono at sampleRate)
	 * with the next answer that is due, else with silence. A blocking read takes as long as the
	 * answer in it sounds; one of silence only takes up to 20 ms.
	 */
	public int read(byte[] buf, int offset, int length, int sampleRate, boolean blocking) {
		short[] samples = new short[length / 2];
		read(samples, 0, samples.length, sampleRate, blocking);
		for (int i = 0; i < samples.length; i++) {
			buf[offset + 2 * i] = (byte) samples[i];
			buf[offset + 2 * i + 1] = (byte) (samples[i] >> 8);
		}
		return length;
	}

	public int read(short[] buf, int offset, int length, int sampleRate, boolean blocking) {
		int n = 0;
		synchronized (this) {
			if (speaking == null && !answers.isEmpty() && ((Answer) answers.getFirst()).due <= System.currentTimeMillis()) {
				speaking = modulate(((Answer) answers.removeFirst()).payload, sampleRate);
				speakingPos = 0;
			}
			if (speaking != null) {
				n = Math.min(length, speaking.length - speakingPos);
				System.arraycopy(speaking, speakingPos, buf, offset, n);
				speakingPos += n;
				if (speakingPos == speaking.length) {
					speaking = null;
				}
			}
			for (int i = offset + n; i < offset + length; i++) {
				buf[i] = 0;
			}
		}
		if (blocking) {
			try {
				Thread.sleep(n > 0 ? 1000L * n / sampleRate : Math.min(20, 1000L * length / sampleRate));
			} catch (InterruptedException e) {
			}
		}
		return length;
	}

	private synchronized void answer(byte[] command, long due) {
		if (command.length < 6) {
			return;
		}
		if (command[1] == 0x09 && command[2] == 0x07) {
			answers.clear();
		} else if (command[1] == 0x02 && command[2] == 0x00 && command[3] == 0x04) {
			queue(due, reply(command, 0x00, concat(serial, VERSION)));
		} else if (command[1] == 0x03 && command[2] == 0x00) {
			queue(due, reply(command, 0x80, new byte[0]));
			if (cardNumber != null) {
				queue(due, reply(command, 0x00, cardNumber.getBytes()));
			}
		} else if (command[1] == 0x02 && command[2] == 0x03 && command.length > 6) {
			queue(due, reply(command, 0x80, new byte[0]));
			if (cardNumber != null) {
				queue(due, reply(command, 0x83, cardNumber.getBytes()));
				queue(due, reply(command, 0x00, cardRecord(command[6])));
			}
		}
	}

	private void queue(long due, byte[] payload) {
		answers.addLast(new Answer(due, payload));
	}

	/**
	 * A reply and the time (ms) from which it may be sent.
	 */
	private static final class Answer {
		final long due;
		final byte[] payload;

		Answer(long due, byte[] payload) {
			this.due = due;
			this.payload = payload;
		}
	}

	/**
	 * The command's first three bytes, the reply code, the data length (2 bytes) and the data.
	 */
	private static byte[] reply(byte[] command, int code, byte[] data) {
		byte[] reply = new byte[6 + data.length];
		System.arraycopy(command, 0, reply, 0, 3);
		reply[3] = (byte) code;
		reply[4] = (byte) (data.length >> 8);
		reply[5] = (byte) data.length;
		System.arraycopy(data, 0, reply, 6, data.length);
		return reply;
	}

	/**
	 * Lengths of tracks 1-3, of the random number (none), the serial and the card number; with
	 * bit 3 of the command three PIN-block lengths (none); the tracks, the serial, the card number,
	 * the expiry; with bit 1 of the command the MAC.
	 */
	private byte[] cardRecord(byte command) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] number = cardNumber.getBytes();
		out.write(0);
		out.write(track2.length);
		out.write(track3.length);
		out.write(0);
		out.write(serial.length);
		out.write(number.length);
		if ((command & 0x08) != 0) {
			out.write(0);
			out.write(0);
			out.write(0);
		}
		out.write(track2, 0, track2.length);
		out.write(track3, 0, track3.length);
		out.write(serial, 0, serial.length);
		out.write(number, 0, number.length);
		out.write(expiry.getBytes(), 0, 4);
		if ((command & 0x02) != 0) {
			byte[] record = out.toByteArray();
			byte[] mac = new byte[8];
			for (int i = 0; i < record.length; i++) {
				mac[i % 8] ^= record[i];
			}
			out.write(mac, 0, 8);
		}
		return out.toByteArray();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/**
	 * Frame 6D, length, payload, XOR, then eight 7F bytes; sent after 100 bits of lead and
	 * followed by 20 ms of silence.
	 */
	private static short[] modulate(byte[] payload, int rate) {
		byte[] frame = new byte[payload.length + 12];
		frame[0] = 0x6D;
		frame[1] = (byte) (payload.length >> 8);
		frame[2] = (byte) payload.length;
		System.arraycopy(payload, 0, frame, 3, payload.length);
		for (int i = 0; i < payload.length + 3; i++) {
			frame[payload.length + 3] ^= frame[i];
		}
		for (int i = payload.length + 4; i < frame.length; i++) {
			frame[i] = 0x7F;
		}
		int lead = 100;
		int bits = lead + frame.length * 10;
		int sounding = (int) ((long) bits * rate / BAUD);
		short[] pcm = new short[sounding + rate / 50];
		double phase = 0;
		for (int i = 0; i < sounding; i++) {
			int bit = (int) ((long) i * BAUD / rate) - lead;
			int value = 1;
			if (bit >= 0) {
				int b = bit % 10;
				value = b == 0 ? 0 : b == 9 ? 1 : (frame[bit / 10] >> (b - 1)) & 1;
			}
			phase += 2 * Math.PI * (value == 1 ? ONE_TONE : ZERO_TONE) / rate;
			pcm[i] = (short) (Math.sin(phase) * 20000);
		}
		return pcm;
	}

	/**
	 * Bytes in FSK audio: each sample takes the tone of the half-wave it lies in (quiet counts as
	 * 1, the idle line), then 8N1 bytes are read at the middle of each bit.
	 */
	private static byte[] demodulate(short[] s, int rate) {
		double split = rate * 0.75 / (2.0 * ONE_TONE);
		double perBit = (double) rate / BAUD;
		byte[] tone = new byte[s.length];
		int last = 0;
		int peak = 0;
		for (int i = 1; i <= s.length; i++) {
			boolean end = i == s.length;
			if (!end) {
				peak = Math.max(peak, Math.abs(s[i]));
			}
			if (end || (s[i - 1] < 0) != (s[i] < 0)) {
				byte value = (byte) (peak < QUIET || i - last > split ? 1 : 0);
				for (int k = last; k < i; k++) {
					tone[k] = value;
				}
				last = i;
				peak = 0;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 1;
		while (i + 10 * perBit < s.length) {
			if (tone[i - 1] == 1 && tone[i] == 0 && tone[i + (int) (9.5 * perBit)] == 1
					&& tone[i + (int) (0.5 * perBit)] == 0) {
				int value = 0;
				for (int b = 1; b <= 8; b++) {
					value |= tone[i + (int) ((b + 0.5) * perBit)] << (b - 1);
				}
				out.write(value);
				i += (int) (9.5 * perBit);
				continue;
			}
			i++;
		}
		return out.toByteArray();
	}
}
