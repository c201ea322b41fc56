/*
 * Polls the audio source every 50 ms on the decode thread. Until a sync is found, each segment
 * goes to SignalDecoder.findSync, and a non-negative level switches the loop to collecting.
 * Collected segments fill a 55000-sample buffer, and decodePayload runs once energy is positive or
 * more than 52795 samples are held. Any result goes to ReaderState.onDecodeResult, and the loop
 * then searches for sync again.
 */
package com.d.reader.audio;

class DecodeLoop implements Runnable {
	final DecodeThread owner;
	DecodeLoop(final DecodeThread owner) { this.owner = owner; }
	public void run() {
		short[] previous = new short[55000];
		SyncFrame sf = new SyncFrame();
		int prewatch=0;
		int maxpos=0;
		// An old loop whose thread was replaced by a later startThread exits here, and the final
		// check keeps it from clearing running for the new thread.
		while (this.owner.running && this.owner.thread == Thread.currentThread()) {
			try {
				Thread.sleep(50L);
				short[] segment = owner.source.read();
				if (segment != null) {
					if (!this.owner.decoded) {
						sf = SignalDecoder.findSync(segment, 0, segment.length);
						
						if(sf.level>=0){//Found SYNC signal
							if(sf.level>200) maxpos=0;
							owner.listener.noop();
							this.owner.decoded = true;
						}
						else if(prewatch<sf.level){
							prewatch=sf.level;
							maxpos=0;
						}
						else{
							if(sf.level>=-3 && prewatch < -50){
								maxpos=0;
								System.out.println("Perheps DATA");
							}
							if(sf.level>=-3){
								prewatch=0;
								maxpos=0;
							}
							else maxpos=0;
						}
					}

					if(this.owner.decoded){
						// Each copy is clipped to the free space, so samples beyond 55000 are
						// dropped.
						int count = Math.min(segment.length, previous.length - maxpos);
						System.arraycopy(segment, 0, previous, maxpos, count);
						maxpos+=count;
						// keep collecting while the signal lasts and the buffer has room
						if(SignalDecoder.energy(segment, 0, segment.length)<=0 && maxpos<=52795)
							continue;
						try{
							if(owner.listener.isDebug())
								System.out.printf("To decode %d samples\n",maxpos);

							DecodeResult dr = SignalDecoder.decodePayload(sf.data, previous, maxpos);
							if(dr!=null){
								int stat = dr.status;
								this.owner.listener.onDecodeResult(dr);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						this.owner.decoded = false;
						maxpos=0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (this.owner.thread == Thread.currentThread())
			this.owner.running = false;
	}
}
