/*
 * Start and stop contract for a long-running job; FskReceiver's start loops on the calling thread
 * until stop is called.
 */
package com.a.a.modem;

public interface Worker {
	public abstract void start();

	public abstract void stop();
}
