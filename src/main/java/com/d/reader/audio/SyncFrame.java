package com.d.reader.audio;

/**
 * Result of SignalDecoder.findSync. level is the sample index where the reader's carrier starts
 * (0 or more) when one was found; otherwise it is negative: -1 for a quiet segment, -(1 + n) when
 * only n mark half-waves in a row were heard. data is handed back to decodePayload: the index the
 * decoding starts from.
 */
final class SyncFrame {
	int level = -1;
	int data = 0;
}
