package com.prilero.palmpay.hwabstract;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;

/**
 * After the power-up tone of checkDevice: frees the player and the copied tone file, puts back the
 * music volume the user had (init saves it for close to restore), sets the reader volume and sends
 * the boot command.
 */
class BootSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final PsamMsrDevice outer;
	private final File toneFile;
	private final AudioManager audioManager;
	private final int oldVolume;
	private final PsamMsrDevice device;
	private final Context context;

	BootSoundCompletionListener(PsamMsrDevice outer, File toneFile, AudioManager audioManager, int oldVolume,
			PsamMsrDevice device, Context context) {
		this.outer = outer;
		this.toneFile = toneFile;
		this.audioManager = audioManager;
		this.oldVolume = oldVolume;
		this.device = device;
		this.context = context;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		toneFile.delete();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
		device.init(context, audioManager);
		device.startDevice(PsamMsrDevice.volumeTable[PsamMsrDevice.volumeIndex]);
	}
}
