/*
 * Stands in for the FSK SDK's parameter error (imported by the modem as
 * com.fsk.sdk.exception.ParamException and by the reader connection as
 * com.fsk.audio.io.ParamException; both now use this class). Thrown when link parameters are
 * missing. An IOException, as ReaderConnection.connect rethrows it from its IOException handler.
 */
package com.fsk.sdk.exception;

import java.io.IOException;

public class ParamException extends IOException {

	public ParamException(String message) {
		super(message);
	}
}
