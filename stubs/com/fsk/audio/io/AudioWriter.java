/*
 * Stands in for the FSK SDK's sending stream: bytes written are collected, and flush sends them
 * as one frame (77, length, bytes, XOR) encoded by the in-tree FskEncoder and played on the
 * stream.
 */
package com.fsk.audio.io;

import com.a.a.audio.AudioStream;
import com.a.a.modem.EncodedFrame;
import com.a.a.modem.FskEncoder;
import com.a.a.modem.ModemParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AudioWriter {

	private final AudioStream stream;

	private final ModemParams params;

	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	AudioWriter(AudioStream stream, ModemParams params) {
		this.stream = stream;
		this.params = params;
	}

	public void write(byte[] data) {
		pending.write(data, 0, data.length);
	}

	public void flush() throws IOException {
		byte[] data = pending.toByteArray();
		pending.reset();
		if (data.length == 0) {
			return;
		}
		// A new encoder each time, built from the current params.
		EncodedFrame frame = new FskEncoder(params, true).encode(data, 0, data.length);
		stream.play(frame.data, frame.length);
	}

	void close() {
		stream.stopPlayback();
	}
}
