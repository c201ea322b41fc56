/*
 * Stands in for the reader SDK's error for a read that got no data before its timeout.
 */
package com.audiojack.reader.error;

import java.io.IOException;

public class ReaderTimeoutException extends IOException {

	public ReaderTimeoutException(String message) {
		super(message);
	}
}
