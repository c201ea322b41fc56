/*
 * Converts command bytes to sound and back. The native audcom_encode turns the bytes into 16-bit
 * samples, which play on an 8 kHz AudioTrack. A reader thread records 16 kHz microphone samples
 * and passes them to audcom_decode, and the decoded frames go to the FrameListener. Callers take
 * the single instance and call initTracks before startRecording or any write. Writes are queued
 * through writeFrameAsync so that one executor thread runs writeFrame in order. pendingSerial and
 * responseSerial are shared with the command layer so that a retry is dropped once its reply has
 * come back.
 */
package com.prilero.palmpay.hwabstract;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioIO {
	/**
	 * 录音的全局量
	 */
	private AudioTrack audioTrack = null;
	private AudioRecord audioRecord = null;
	/**
	 * Number of record loops now running, guarded by this object's lock so that at most one loop
	 * reads the recorder.
	 */
	private int readerRunCount = 0;
	/**
	 * Volatile so the reader thread sees the false set by stopRecording and leaves its loop.
	 */
	private volatile boolean recording = false ;
	private Thread readerThread = null;
	private int sampleRate = 16000;	//RecordSampleRate
	private int playSampleRate = 8000;
	/**
	 * Last encoded samples; encodeSamples writes them and synchronized writeFrame reads them.
	 */
	private short data[] = null;
	private short recordBuffer[] = null;
	/**
	 * Recorder size in bytes after capping and doubling; each read asks for half of it as samples.
	 */
	private int bufferSize;
	private int trackBufferSize;

	public boolean cancelFlag = false;
	// serial of the command currently being written
	public int pendingSerial = 0;
	// serial of the last accepted response
	public int responseSerial = 0;
	private AudioEventListener audioListener = null;
	private FrameListener frameListener = null;

	private static AudioIO instance;
	// One writer thread sends the frames in the order they are asked for.
	private final ExecutorService writer = Executors.newSingleThreadExecutor();

	static{
		// Loads the native codec behind the audcom_ methods; if it is missing, class
		// initialisation throws UnsatisfiedLinkError.
		System.loadLibrary("audiobit");
	}
	
	/**
	 * Takes recorded samples and a sample count and returns a frame or null; decodeAndDeliver
	 * skips null.
	 */
	private native byte[] audcom_decode(short[] data,int size);
	private native short[] audcom_encode(byte[] data,int size);
	private native void audcom_init(int bufsize);
	public native int audcom_getinputvolume();

	private AudioIO() {
		bufferSize = AudioRecord
				.getMinBufferSize(sampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT
						);
		// Caps the size at 150 ms of samples: at 16000 Hz that is 16000 / 1000 * 150 = 2400, which
		// doubling then makes 4800.
		if (bufferSize > sampleRate / 1000 * 150) {
			bufferSize = sampleRate / 1000 * 150;
		}
		// The error codes are negative, so the cap above never hides them; on error the native
		// codec is left uninitialised.
		if (bufferSize == AudioRecord.ERROR_BAD_VALUE
				|| bufferSize == AudioRecord.ERROR) {
			return;
		}else {
			bufferSize *= 2;
			audcom_init(bufferSize);
		}
	}

	// 唯一的实例
	public static synchronized AudioIO getInstance() {
		if(instance == null) {
			instance = new AudioIO();
		}

		return instance;
	}
	/*****
	 * 语音编码
	 *****/
	private void encodeSamples(final byte[] data,int size){
		// Replaces the shared data field that writeFrame goes on to read, so it is only called
		// while that method holds the lock.
		this.data = audcom_encode(data,size);
	}

	/*****
	 * 语音解码
	 * @parameter buf 录音数据, size 读取的采样数
	 ****/
	private void decodeAndDeliver(short[] buf,int size) {
		byte[] rcvdData = audcom_decode( buf,size);
		if (rcvdData != null) {
			logFrame(rcvdData, rcvdData.length, false);
			if(frameListener!=null) {
				frameListener.onFrame(rcvdData);
				// stop playback unless the reply is of type 0x03
				AudioTrack track = audioTrack;
				// A frame of three bytes or fewer has no type byte and also stops playback; only a
				// type 0x03 reply leaves the track playing.
				if(track != null && (rcvdData.length <= 3 || rcvdData[3]!=0x03))
				{
					// Flushing before stopping drops samples still queued in the track.
					track.flush();
					track.stop();
				}
			} else {
				Log.w("palmpay", "mReadCompletionListener == null");
			}
		}
	}

	/**
	 * Set the sample rate
	 * 
	 * @param rate
	 *            Sample rate in Hz, 16000 by default
	 */
	public void setSampleRate(int rate) {
		// Affects only recorders created later by initTracks and the rate flag in sendVolume; the
		// native codec was sized at construction.
		sampleRate = rate;
	}

	public void setFrameListener(FrameListener listener) {
		this.frameListener = listener;
	}

	/**
	 * Asynchronously send a frame of audio. The data is transcoded and sent in
	 * the writer thread, this method does not block
	 * 
	 * @param data
	 *            Command bytes to send
	 */
	public void writeFrameAsync(final byte[] data,int size,boolean flag) {
		// The single-thread executor runs writes one at a time in submission order;
		// AudioWriteThread is used only as a Runnable here and is never started.
		writer.execute(new AudioWriteThread(this, data, size,flag));
	}

	/**
	 * Creates the player and recorder only when absent, so repeat calls keep the existing objects.
	 * An error from the player's size query returns before the recorder is set up.
	 */
	public void initTracks()
	{
		if(audioTrack == null)
		{
			trackBufferSize = AudioTrack.getMinBufferSize((playSampleRate),
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT
					);
			Logger.debug("palmpay", "track mini buf = "
					+ trackBufferSize);
			if (trackBufferSize == AudioTrack.ERROR_BAD_VALUE
					|| trackBufferSize == AudioTrack.ERROR) {
				return;
			}
			trackBufferSize *= 2;
			try {
				audioTrack = new AudioTrack(
						AudioManager.STREAM_MUSIC,
						playSampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, trackBufferSize,
						AudioTrack.MODE_STREAM);
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		if(audioRecord==null)
		{
			bufferSize = AudioRecord
					.getMinBufferSize(sampleRate,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT
							);
			if (bufferSize > sampleRate / 1000 * 150) {
				bufferSize = sampleRate / 1000 * 150;
			}

			if (bufferSize == AudioRecord.ERROR_BAD_VALUE
					|| bufferSize == AudioRecord.ERROR) {
				return;
			}
				bufferSize *= 2;
			Logger.debug("palmpay", "Audio new record.");
			try {
				// The recorder's internal buffer is ten times bufferSize; with bufferSize 4800
				// that is 48000 bytes.
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
						sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT,
						bufferSize*10
						);
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			}

			// Holds bufferSize shorts, twice what each read asks for, and is reused if large
			// enough.
			if (recordBuffer == null || recordBuffer.length < bufferSize)
				recordBuffer = new short[bufferSize];
		}
	}

	/**
	 * Encode the command and write it into the output stream.
	 * The write is skipped when the response to this serial has already arrived.
	 */
	public synchronized void writeFrame(byte[] data,int size,boolean flag)
	{
		// Nothing is sent until initTracks has created the player.
		if (audioTrack != null)
		{
			//The first writing command from the caller resets the serial
			if(flag)
				pendingSerial= data[1];

			// flag is true only on the first write of a newly started head command, which takes
			// pendingSerial from its serial byte. A reply carries that serial plus one, so with
			// pending 4 a stored responseSerial of 5 cancels this retry.
			if(pendingSerial + 1 == responseSerial)
			{
				Logger.verbose("palmpay","====write cancel ok----------" + pendingSerial + "," + responseSerial);
				return;
			}

			this.encodeSamples(data,size);
			Logger.debug("palmpay", "run");
			try//catch exception
			{
				int cur_status = audioTrack.getPlayState();
				Logger.debug("palmpay",  "play---status=" + cur_status);
				// Play is called only from the stopped state; decodeAndDeliver stops the track
				// after most replies, so the next write starts it again.
				if (cur_status == AudioTrack.PLAYSTATE_STOPPED)
				{
					Logger.debug("palmpay", "audioTrack.play()==");
					audioTrack.play();
				}
			}catch(IllegalStateException e){
				e.printStackTrace();
				return;
			}catch(Exception e){
				//error occurs
				e.printStackTrace();
				return;
			}

			Logger.debug("palmpay", "track mini buf = " + trackBufferSize + ", write data.length = " + this.data.length);
			try {
				if (audioTrack != null){
					// Drops samples left from an earlier write so that only this frame is queued.
					audioTrack.flush();
				}
			}catch(Exception e){
				//error occurs
				e.printStackTrace();
				return;
			}

			try {

				int offset = 0;
				while(offset < this.data.length)
				{
					int expected = this.data.length - offset;
					int written = audioTrack.write(this.data, offset,
							expected);
					if (written == AudioTrack.ERROR_INVALID_OPERATION
							|| written == AudioTrack.ERROR_BAD_VALUE) {
						Log.w("palmpay", "write faile");
						audioTrack.stop();
						return;
					}
					// A write that returns fewer samples than asked, or zero, rebuilds the track
					// and gives up the rest of this frame.
					if (written >= expected && written != 0) {
						offset += written;
						continue;
					}
					// partial write: recreate the track
					Log.v("palmpay",
							"===AudioTrack restart ---");
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
					try {
						audioTrack = new AudioTrack(
								AudioManager.STREAM_MUSIC,
								playSampleRate,
								AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
								trackBufferSize,
								AudioTrack.MODE_STREAM);
					} catch(IllegalArgumentException e) {
						e.printStackTrace();
					}
					break;

				}//while {...}
				Logger.debug("palmpay", "written:" + offset + ", data.length:"
						+ this.data.length);
				// Logs the command bytes rather than the samples, even when the loop broke early.
				logFrame(data,size, true);

			} catch (Exception e) {
				if(e.getMessage()!=null)
					Log.e("palmpay", e.getMessage());
			}
		}
	}

	/**
	 * Builds a dump of the direction marker and two-digit hex bytes. Outgoing frames and those
	 * starting with 0x3C go to debug; other incoming frames go to info.
	 */
	private void logFrame(byte[] buf, int size, boolean out) {
		String s = "";
		if (out)
			s += "==>> ";
		else
			s += "<<== ";
		for (int i = 0; i < size; i++) {
			s += String.format("%1$02x ", buf[i]);
		}
		if(size > 0 && (buf[0] == 0x3C||buf[0] == 0x3E))
		{
			if (out||buf[0] == 0x3C)
				Logger.debug("palmpay", s);
			else{
				Logger.info("palmpay", s);
			}
		}
		else{
			Logger.info("palmpay", s);
		}

	}

	/**
	 * Loop running in the reading thread
	 */
	final void runRecordLoop() {

		// Only one loop may read the recorder, so a second call returns at once.
		synchronized (this) {
			if (readerRunCount >= 1) {
				Logger.debug("palmpay",
						 " -----------the audcomReaderRun times " + readerRunCount);
				return;
			}
			readerRunCount ++;
		}
		Logger.debug("palmpay",
						" -----------the time  state is " + readerRunCount);
		int read;
		// Recording starts here, on the reader thread, not in startRecording.
		audioRecord.startRecording();
		Logger.debug("palmpay",
						"the record state is " + audioRecord.getState());
		try {
			while (recording) {
				// Asks for bufferSize / 2 samples; with 4800 that is 2400 samples, 150 ms at 16
				// kHz.
				read = audioRecord.read(recordBuffer, 0, bufferSize / 2);
				if( read == AudioRecord.ERROR_INVALID_OPERATION ||
					read == AudioRecord.ERROR_BAD_VALUE ){
					// Error reads are skipped, and the loop tries again for as long as recording
					// stays true.
					continue;
				}
				// A short read is only logged; its samples are still decoded.
				if (read != bufferSize / 2) {
					Log.w("palmpay",
							"++++++++++read less " + read);
				}
				// do decode
				decodeAndDeliver(recordBuffer, read);
			}
		} catch (Exception e) {
			if(e.getMessage()!=null)
				Log.e("palmpay", e.getMessage());
		}
		// Lets a later startRecording run a new loop.
		synchronized (this) {
			readerRunCount --;
		}

	}

	/**
	 * Start recording, running in a new thread
	 */
	public void startRecording() {
		// Needs initTracks first; with no recorder it does nothing.
		if (audioRecord != null) {
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				Log.e(
						"palmpay",
						"Audio reader failed to initialize, state:"
								+ audioRecord.getState());
			} else {
				Logger.debug("palmpay",
							"the record state is "
									+ audioRecord.getState());
				recording = true;
				// Each call starts a new thread, and runRecordLoop ends any second loop at once.
				readerThread = new Thread(new AudioReadTask(this), "AudCom Reader");
				readerThread.start();
			}
		}
	}

	/**
	 * Stop the recording as soon as possible
	 */
	public void stopRecording() {
		// Only clears the flag; the loop ends after its current read returns.
		recording = false;
	}

	/**
	 * Close the audio device
	 */
	public void close() {
		// Releases the player, waits 150 ms, then releases the recorder; the next initTracks
		// creates fresh ones.
		try {
			if (audioTrack != null) {
				// stop first
				audioTrack.flush();
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				Log.e("palmpay", e.getMessage());
			}

			if(audioRecord != null){
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			}
		} catch (Exception e) {
			Log.w("palmpay", "Audio close exception");
			Log.w("palmpay", e.getMessage());
		}
		stopRecording();
	}

	public int getSampleRate(){
		return sampleRate;
	}

}
