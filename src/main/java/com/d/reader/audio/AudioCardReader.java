/*
 * Drives a card reader over the headset audio path. The constructor builds a ReaderState and,
 * around it, the source, poller, detector, decode thread and command sender. start checks for a
 * plugged headset, then schedules a 7.5-second timeout and starts polling, decoding and the
 * sender. sendCommand later sends bytes only while the sender reports ready. ReaderState reads the
 * listener fields and the four runnables back when it posts results, and reset stops the workers
 * and clears the shared flags.
 */
package com.d.reader.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.d.reader.CardReader;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

import java.util.Timer;
import java.util.TimerTask;

public final class AudioCardReader extends CardReader {
	AudioSource source;
	private Poller poller;
	private DecodeThread decodeThread;
	CommandSender commander;
	HeadsetDetector detector;
	int retryCount = 0;
	/**
	 * stage is 0 after init or reset, 3 from markBusy, 2 once decoding starts and 1 from
	 * markReady; parseDeviceInfo and retry act only while it is non-zero.
	 */
	int stage =0;
	private int readerType = 1;
	private Context context;
	ReaderState state = null;
	
	OnBootListener bootListener;
	OnCancelListener timeoutListener;
	OnMsrDataListener pinListener;
	OnPanDataListener resultListener;
	public byte[] pendingCommand;
	
	boolean singleShot = false;
	String serialNumber="";

	private Timer timer = null;
	private TimerTask timerTask = null;

	Runnable bootRunnable = new SwipeHintRunnable(this);
	Runnable successRunnable = new SuccessRunnable(this);
	Runnable dataRunnable = new DataReadyRunnable(this);
	Runnable timeoutRunnable = new ResetRunnable(this);
	
	/**
	 * Static so that ReaderState.sendPendingCommand can reuse the delay computed by the last
	 * sendCommand.
	 */
	public static int sleepMs=0;

	public AudioCardReader(Context paramContext) {
		this(paramContext, 1);
	}

	private AudioCardReader(Context paramContext, int paramInt) {
		if ((paramInt != 0) && (paramInt != 1))
			throw new IllegalStateException("Reader Type Error");
		this.readerType = paramInt;
		this.context = paramContext;
		this.state = new ReaderState(this, this.context);
		init();
	}

	private boolean start(boolean single) {
		boolean bool = false;
		this.state.serialHex="";
		state.waitingAck=false;
		this.retryCount = 0;
		this.singleShot=single;
		this.detector.arm();

		// With no headset the reader is reset and start returns false before any thread or timer
		// is started.
		if (!isHeadsetConnected()) {
			this.state.reset();
			return bool;
		}

		if (!single) this.state.markBusy();

		bool = startDecoding();
		
		return bool;
	}
	
	private void scheduleTimeout(boolean single){
		if (this.timer != null)
			cancelTimer();
		this.timer = new Timer();
		this.timerTask = new TimeoutTask(this,single);
		this.timer.schedule(this.timerTask, 7500L);
	}
	
	private void init() {
		if (this.state.isDebug()) {
			System.out.println("MANUFACTURER: " + Build.MANUFACTURER);
			System.out.println("BRAND       : " + Build.BRAND);
			System.out.println("PRODUCT     : " + Build.PRODUCT);
			System.out.println("MODEL       : " + Build.MODEL);
			System.out.println("BOARD       : " + Build.BOARD);
			System.out.println("DEVICE      : " + Build.DEVICE);
			System.out.println("DISPLAY     : " + Build.DISPLAY);
		}
		this.stage = 0;
		this.source = new AudioSource();
		this.poller = new Poller(this.state, this.source);
		this.detector = new HeadsetDetector(this.state);
		this.decodeThread = new DecodeThread(this.state, this.source);
		this.commander = new CommandSender(this.state);
	}
	
	private boolean startDecoding() {
		this.stage = 2;
		// Type 1 also arms the timeout, starts the command sender and opens a 3500 ms detector
		// window. Type 0 only listens and marks the reader ready at once.
		if (this.readerType == 1) {
			scheduleTimeout(singleShot);
			this.source.reset();
			this.poller.start();
			this.decodeThread.startThread();
			this.commander.start();
			this.state.startTimer(3500);
		}
		else {
			this.source.reset();
			this.poller.start();
			this.decodeThread.startThread();
			this.state.markReady();
		}
		return true;
	}
	
	final void cancelTimer() {
		if (this.timerTask != null) {
			// The timer is stopped and the fields cleared whether or not the task has already run.
			this.timerTask.cancel();
			this.timer.purge();
			this.timer.cancel();
			this.timerTask = null;
			this.timer = null;
		}
	}

	@Override
	public void start() {
		start(false);
	}
	
	@Override
	public void setBootListener(OnBootListener onBootListener) {
		bootListener = onBootListener;
	}

	@Override
	public void setTimeoutListener(OnCancelListener onCancelListener) {
		timeoutListener = onCancelListener;
	}

	@Override
	public void setPinListener(OnMsrDataListener onMsrDataListener) {
		pinListener = onMsrDataListener;
	}

	@Override
	public void setResultListener(OnPanDataListener onPanDataListener) {
		resultListener = onPanDataListener;
	}

	@Override
	public boolean sendCommand(byte[] data) {
		if (this.commander != null && this.commander.isReady()) {
			this.source.reset();
			pendingCommand = data;
			// The sender's return value is divided by 96 and 500 is added. A return of 9600 gives
			// 100 + 500 = 600, which is stored for later resends.
			sleepMs = this.commander.send(data)/96;
			sleepMs+=500;
			this.state.setCounts(4, sleepMs);
			// Setting ready to true lets ReaderState.sendPendingCommand resend pendingCommand;
			// reset clears it again.
			this.state.ready = true;
			this.state.retries = 0;
			return true;
		}
		return false;
	}
	
	@Override
	public void close() {
		// reset runs before super.close clears the shared instance, so the timer and worker
		// threads are stopped before a new reader can be built.
		reset();
		super.close();
	}
	
	public void reset() {
		
		this.state.parsed = false;
		
		state.noiseCount = 0;
		this.state.waitingAck = false;
		this.state.ready = false;
		this.state.retries = 0;
		cancelTimer();
		this.stage = 0;
		this.decodeThread.stopThread();
		this.detector.disarm();
		if (this.commander != null) {
			if (this.commander.isReady())
				this.commander.cancel();
			this.commander.setWaiting(true);
			this.commander.setLeds(0, 4, 0);
		}
		if ((this.poller != null) && (this.poller.isRunning()))
			this.poller.stop();

	}
	
	public boolean isHeadsetConnected() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
		// Registering a null receiver only returns the current sticky headset-plug intent, and
		// HeadsetDetector.isConnected inspects that intent.
		return HeadsetDetector.isConnected(this.context.registerReceiver(null, intentFilter));
	}
}
