package com.prilero.palmpay.hwabstract;

import android.media.MediaPlayer;

/**
 * After the prompt tone of a cancelled card request, frees the player and sets the reader volume
 * again (the tone played at maximum volume).
 */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final PsamMsrDevice device;

	PlayCompletionListener(PsamMsrDevice device) {
		this.device = device;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		device.setVolume(true, PsamMsrDevice.volumeTable[PsamMsrDevice.volumeIndex]);
	}
}
