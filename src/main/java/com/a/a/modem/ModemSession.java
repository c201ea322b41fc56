/*
 * Pairs an output AudioBuffer with an FskReceiver built from the given params and queue. start
 * blocks the caller for as long as the receiver loops, so stop must be called from another thread.
 */
package com.a.a.modem;

import com.fsk.sdk.log.Logger;

public class ModemSession {

	static Logger log = Logger.getLogger(ModemSession.class);

	AudioBuffer buffer = null;
	Worker worker = null;

	public ModemSession(ModemParams params, SampleQueue queue,
			AudioBuffer buffer, Boolean wideMode) {
		super();
		this.buffer = buffer;
		worker = new FskReceiver(params, queue, this.buffer, wideMode);
		

	}

	

	
	public void start() {
		worker.start();
		
	}

	public void stop() {
		worker.stop();
	}

}
