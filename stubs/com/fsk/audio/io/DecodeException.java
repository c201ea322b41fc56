/*
 * Stands in for the FSK SDK's decode error: received audio could not be turned into a frame.
 */
package com.fsk.audio.io;

import java.io.IOException;

public class DecodeException extends IOException {

	public DecodeException(String message) {
		super(message);
	}
}
