/*
 * Runs on the Timer thread 7.5 s after start. A single-shot session is simply reset. A continuous
 * session whose serial is still empty fails with code -2, which fail keeps as -2.
 */
package com.d.reader.audio;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final AudioCardReader reader;
    private final boolean singleShot;
    TimeoutTask(final AudioCardReader paramAudioTaskReader,boolean single) {
        super();
        this.reader = paramAudioTaskReader;
        this.singleShot=single;
    }

    public void run() {
    	if(singleShot) reader.reset();
    	else if ("".equals(this.reader.state.serialHex)) {// no device info received in time
            this.reader.state.fail(new ReaderError(-2, "\u4e0a\u7535\u54cd\u5e94\u5931\u8d25"));
        }
    }
}
