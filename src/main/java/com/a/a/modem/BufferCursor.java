/*
 * Fill position in the owning AudioBuffer's frameBuffer; BufferTimer flushes that many bytes and
 * resets it to zero.
 */
package com.a.a.modem;

class BufferCursor {
	final AudioBuffer owner;
	int position;

	BufferCursor(final AudioBuffer container) {
		owner = container;
		position = 0;
	}
}
