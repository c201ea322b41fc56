package com.talvatia.sxf.device.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.audiojack.reader.StandInReader;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Plugs the stand-in reader (stubs/com/audiojack/reader/StandInReader) into the jack under
 * Robolectric, for the tests and the start alike: the headset is reported plugged in (AudioManager
 * and the sticky HEADSET_PLUG broadcast with state 1), what the app's AudioTracks play goes to
 * the reader, and what the app's AudioRecords record comes from it.
 */
public final class StandInJack {

	public static StandInReader plugIn(Context context, String serial) {
		final StandInReader reader = StandInReader.plugIn(serial);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setWiredHeadsetOn(true);
		context.sendStickyBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1)
				.putExtra("microphone", 1).putExtra("name", "StandInReader"));
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, android.media.AudioFormat format) {
				reader.hear(data, 0, data.length, format.getSampleRate());
			}
		});
		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			public ShadowAudioRecord.AudioRecordSource get(final AudioRecord record) {
				return new ShadowAudioRecord.AudioRecordSource() {
					public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
						return reader.read(data, offset, size, record.getSampleRate(), blocking);
					}

					public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
						return reader.read(data, offset, size, record.getSampleRate(), blocking);
					}
				};
			}
		});
		return reader;
	}
}
