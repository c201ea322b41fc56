/*
 * Capture-thread body for AudioStreamer: reads from the owner's recorder into its recordBuffer
 * while the capture flag stays true and passes each non-empty read to the listener. When the loop
 * ends or throws, it stops and releases the recorder, nulls it and sets finished, which is how
 * callers learn that the device has been released.
 */
package com.a.a.audio;

import android.media.AudioRecord;

class RecordLoop implements Runnable {

	final AudioStreamer owner;

	RecordLoop(final AudioStreamer container) {
		owner = container;
	}

	@Override
	public void run() {

		try {
			while (owner.captureFlag.value) {

				int iRet = owner.recorder.read(owner.recordBuffer, 0,
						owner.recordBuffer.length);

				if (iRet > 0) {
					// The listener gets the shared recordBuffer array at full length, not just
					// iRet bytes, and the next read overwrites it, so the listener must copy what
					// it keeps.
					owner.listener
							.onFrame(owner.recordBuffer);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any error, including a missing listener, clears the capture flag through the owner
			// so the loop is not entered again.
			owner.onStopCapture();
		}
		try {
			owner.recorder.stop();
			owner.recorder.release();

			if (owner.recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
				AudioStreamer.log2.debug("底层释放完成");
			}
			owner.recorder = null;// 关掉该资源;
			
			owner.finished=true;
		} catch (Exception e) {

			// Retries the release when the first attempt threw, then still clears the recorder and
			// marks capture finished.
			try {
				owner.recorder.stop();
				owner.recorder.release();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
			owner.recorder = null;// 关掉该资源;
			
			owner.finished=true;
		}

	}

}
