/*
 * Stands in for the reader SDK's error for a link that was closed or cancelled while a read was
 * waiting.
 */
package com.audiojack.reader.error;

import java.io.IOException;

public class DisconnectedException extends IOException {

	public DisconnectedException(String message) {
		super(message);
	}
}
