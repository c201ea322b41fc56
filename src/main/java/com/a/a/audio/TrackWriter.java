/*
 * FrameWriter that writes to an AudioTrack. While running, it plays any pending buffer and
 * notifies the blocked submitter; otherwise it keeps the track fed with the idle frame.
 */
package com.a.a.audio;

import android.media.AudioTrack;

import com.fsk.sdk.log.Logger;
import com.a.a.modem.ModemParams;

public class TrackWriter extends FrameWriter {

	static Logger log3 = Logger.getLogger(TrackWriter.class);

	private AudioTrack track = null;

	public TrackWriter(ModemParams modemParams, AudioTrack track) {
		super(modemParams);

		this.track = track;

	}
	
	@Override 
	public void run() {
		
		// The runningFlag monitor is held for the whole loop; setRunning writes the volatile flag
		// without taking it, so stopping still works.
		synchronized (runningFlag) {

			while (runningFlag.value) {

				// Errors from the track are ignored and the loop simply runs again.
				try {
					synchronized (pendingFlag) {
						if (pendingFlag.value) {
							
							// The flag is cleared and the notify sent while pendingFlag is held,
							// so the waiting submit resumes only after this write and flush.
							track.write(pendingData, 0, pendingLength);
							
							this.pendingFlag.value=false;
							track.flush();
							 this.pendingFlag.notify();
							continue;
						}
					}
					
					// 没有待发送数据时写入空闲帧
					track.write(silenceFrame, 0, silenceFrame.length);
					track.flush();
				
				} catch (Exception e) {
				}

			}

		}
	}

	
}
