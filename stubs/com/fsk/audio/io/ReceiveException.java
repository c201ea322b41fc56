/*
 * Stands in for the FSK SDK's receive error: the capture side of the link failed.
 */
package com.fsk.audio.io;

import java.io.IOException;

public class ReceiveException extends IOException {

	public ReceiveException(String message) {
		super(message);
	}
}
