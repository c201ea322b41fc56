/*
 * Android AudioStream built on AudioRecord for capture and AudioTrack for playback, both 16-bit
 * mono PCM. Capture sizes a record buffer, creates the recorder again and hands reading to a
 * RecordLoop thread, which feeds the listener until the capture flag drops. Playback either
 * forwards data to a TrackWriter or writes it straight to the track, pads it with silence, waits
 * and then stops the track. Input and output sample rates come from the two ModemParams given to
 * the constructor.
 */
package com.a.a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.BassBoost;

import com.fsk.sdk.log.Logger;
import com.a.a.modem.ModemParams;

import java.io.IOException;

public class AudioStreamer extends AudioStream {

	static Logger log2 = Logger.getLogger(AudioStreamer.class);

	/**
	 * Zero-filled, so writing it emits silent 16-bit PCM. Its length is also the minimum track
	 * buffer size and the total number of bytes play writes per call when there is no writer.
	 */
	private static final byte[] silenceBuffer = new byte[49152];

	private Thread recordThread = null;

	AudioRecord recorder = null;

	private AudioTrack player = null;

	private int playBufferSize = 0;

	private int channelCount = 1;

	private int bitsPerSample = 16;

	private int recordBufferSize = 0;

	private int chunkSize;

	byte[] recordBuffer;

	BassBoost bassBoost;

	private boolean bassBoostEnabled = false;

	int audioSource = MediaRecorder.AudioSource.MIC;
	/**
	 * Field initializers run after the superclass constructor has stored inputParams and
	 * outputParams, which is why these reads see the constructor arguments.
	 */
	int sampleRate = inputParams.getSampleRate();
	int playSampleRate = outputParams.getSampleRate();
	int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	int audioFormat = AudioFormat.ENCODING_PCM_16BIT;



	public AudioStreamer(ModemParams inputParams, ModemParams outputParams) {
		super(inputParams, outputParams);
	}

	@Override
	protected void onStartCapture() {
		// Worked case at 44100 Hz: chunkSize = 44100*4*120/1000 = 21168 and the buffer is
		// 21168*2*16*1/8 = 84672 bytes. Only if that falls below the platform minimum is the
		// minimum used and chunkSize recomputed from it.
		chunkSize = (this.sampleRate * 4 * 120 / 1000);
		recordBufferSize = chunkSize * 2 * bitsPerSample * channelCount / 8;
		if (recordBufferSize < AudioRecord.getMinBufferSize(
				this.sampleRate, channelConfig, audioFormat)) {
			recordBufferSize = AudioRecord.getMinBufferSize(
					this.sampleRate, channelConfig, audioFormat);
			chunkSize = recordBufferSize
					/ (this.sampleRate * 2 * channelCount / 8);

		}
		// Publishes the chosen record buffer size through the input params' decodeStatus.
		inputParams.setDecodeStatus(recordBufferSize);
		recordBuffer = new byte[recordBufferSize];
		// Stops and releases a previous recorder. When none exists the call throws, the catch
		// swallows it and recorder stays null, so a new one is built below. If stop or release
		// throws on an existing recorder, that recorder is kept and reused.
		try {
			recorder.stop();
			recorder.release();
			recorder = null;
		} catch (Exception e) {
		}
		if (recorder == null)
			recorder = new AudioRecord(audioSource, this.sampleRate,
					channelConfig, audioFormat, recordBufferSize);
		recorder.startRecording();
		// Cleared here and set true again by the capture thread once it has released the recorder.
		finished = false;
		RecordLoop rl = new RecordLoop(this);
		this.recordThread = new Thread(rl);
		this.recordThread.start();

	}

	@Override
	protected void onStartPlayback(Boolean bassBoostEnabled) {
		this.bassBoostEnabled = bassBoostEnabled;
		try {
			playBufferSize = AudioTrack.getMinBufferSize(
					this.playSampleRate, channelConfig, audioFormat);
			if (playBufferSize < silenceBuffer.length) {
				playBufferSize = silenceBuffer.length;
			}
			try {
				if (player != null) {
					player.stop();
					player.release();
				}
			} catch (Exception e) {
			}

			player = new AudioTrack(
					AudioManager.STREAM_MUSIC,
					this.playSampleRate,
					channelConfig,
					audioFormat,
					playBufferSize,
					AudioTrack.MODE_STREAM);
			// Bass boost is optional; a failure to create or enable it is printed and playback
			// continues without it.
			if (bassBoostEnabled == true) {
				try {
					bassBoost = new BassBoost(0, player.getAudioSessionId());
					bassBoost.setStrength((short) 1000);
					bassBoost.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			player.play();
			// With useWriter set, a TrackWriter takes over the track, and startPlayback then
			// starts it as a thread.
			if (useWriter) {
				writer = new TrackWriter(outputParams, player);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the track releases it and leaves player null, so play
			// without a writer then reports the audio as not started.
			if (player != null)
				player.release();
			player = null;
		}

	}

	@Override
	public void play(byte[] buffer, int size) throws IOException {
		if (!playbackFlag.value) {
			throw new IOException("play Audio is closed");
		}
		try {
			if (writer != null) {
				writer.submit(buffer, size);
			} else {
				if (player == null)
					throw new IOException("play Audio is not started");
				player.play();
				player.write(buffer, 0, size);
				// Pads each call to silenceBuffer.length bytes in total when size is smaller; e.g.
				// 8000 bytes of data are followed by 41152 bytes of silence.
				if (silenceBuffer.length - size > 0)
					player.write(silenceBuffer, 0, silenceBuffer.length - size);
				player.flush();
				// 等待数据播放完再停止
				int playTime = (size * 1000 / ((this.playSampleRate * 2) * 4));
				AudioStreamer.log2.debug("播放延时时间:" + playTime);
				// playTime is size*1000/(playSampleRate*2*4) ms; at 44100 Hz an 8820-byte buffer
				// gives 8820000/352800 = 25 ms before the track is stopped.
				Thread.sleep(playTime);
				player.stop();
			}

		} catch (Exception e) {
			// Every failure, including the not-started case above, is rethrown as an IOException
			// that carries only the message.
			throw new IOException(e.getMessage());
		}
	}

	@Override
	protected void onStopCapture() {

		// Clearing the flag lets RecordLoop leave its loop after the current read; the loop itself
		// then stops and releases the recorder.
		synchronized (recordThread) {
			captureFlag.value = false;
			recordThread.interrupt();
		}
	}

	@Override
	protected void onStopPlayback() {
		// Re-entrant when reached from stopPlayback, which already holds this monitor; bass boost
		// is released only when it was requested.
		synchronized (playbackFlag) {
			playbackFlag.value = false;
			try {
				if (bassBoostEnabled && bassBoost != null)
					bassBoost.release();
				player.stop();
				player.release();
				player = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void release() {
	}

}
