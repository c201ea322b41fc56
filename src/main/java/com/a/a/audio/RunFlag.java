/*
 * Volatile boolean that AudioStream uses as its capture or playback state and as the monitor that
 * serializes starting and stopping.
 */
package com.a.a.audio;

public class RunFlag {

	public volatile boolean value = false;

	protected RunFlag() {
	}
}
