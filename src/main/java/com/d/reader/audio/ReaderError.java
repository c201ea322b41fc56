package com.d.reader.audio;

/**
 * Error of the reader: a negative code and its message.
 */
final class ReaderError {
	int code;
	String message;

	ReaderError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Message for an error code: -2 no answer to power-up, -3 and -4 (the reader's own code
	 * for it) no KSN or key loaded, anything else unknown.
	 */
	static ReaderError fromCode(byte code) {
		switch (code) {
		case -2:
			return new ReaderError(code, "\u4e0a\u7535\u54cd\u5e94\u5931\u8d25");
		case -3:
		case -4:
			return new ReaderError(code, "KSN/\u5bc6\u94a5\u5c1a\u672a\u8bbe\u7f6e");
		default:
			return new ReaderError(code, "unknown error");
		}
	}
}
