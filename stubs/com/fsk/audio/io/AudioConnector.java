/*
 * Stands in for the FSK SDK's audio link: one audio stream of the in-tree modem (FrameDecoder
 * builds it, recording with the receive parameters and playing with the send parameters), a
 * reader that decodes what is recorded and a writer that plays encoded frames.
 */
package com.fsk.audio.io;

import com.a.a.audio.AudioStream;
import com.a.a.audio.FrameDecoder;
import com.a.a.modem.ModemParams;
import com.fsk.sdk.exception.ParamException;

public class AudioConnector {

	private final AudioStream stream;

	private final ModemParams sendParams;

	private final ModemParams receiveParams;

	/**
	 * Whether the reader's output buffer runs its own flush timer thread.
	 */
	private final boolean threaded;

	private HttpClientHelper reader;

	private AudioWriter writer;

	public AudioConnector(String operatorName, boolean threaded, ModemParams sendParams,
			ModemParams receiveParams) throws ParamException {
		this.stream = FrameDecoder.create(operatorName, receiveParams, sendParams);
		this.sendParams = sendParams;
		this.receiveParams = receiveParams;
		this.threaded = threaded;
	}

	/**
	 * Starts recording. The wide decoder is used when asked for here or when the receive
	 * parameters have their effect flag set.
	 */
	public HttpClientHelper createReader(boolean effect) {
		reader = new HttpClientHelper(stream, receiveParams, effect || receiveParams.isEffectEnabled(), threaded);
		return reader;
	}

	/**
	 * Starts playback; effect turns on the bass boost of the playing track.
	 */
	public AudioWriter createWriter(boolean effect) {
		stream.startPlayback(effect);
		writer = new AudioWriter(stream, sendParams);
		return writer;
	}

	public void close() {
		if (reader != null) {
			reader.close();
		}
		if (writer != null) {
			writer.close();
		}
	}
}
