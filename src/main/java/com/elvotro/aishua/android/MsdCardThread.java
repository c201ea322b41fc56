/*
 * Connects, sends command code 4 with no payloads, and logs and broadcasts the card status as
 * state 3. After a SUCCESS reply it polls again (code 4, timeout 5). Track 1 and track 2 are
 * joined in that order and broadcast with the second reply's status as state 4. Controller state
 * is reset last unless the first reply was null or a cancel acknowledgement.
 */
package com.elvotro.aishua.android;

import android.os.Handler;

class MsdCardThread extends Thread {

    final ElvotroDeviceCtrl controller;

    private final Handler mHandler;

    MsdCardThread(ElvotroDeviceCtrl controller, String name, Handler mHandler) {
        super(name);
        this.controller = controller;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        this.controller.connect();
        DeviceResponse response = this.controller.sendCommand(4,
                null, null, 30, this.mHandler);
        if (response != null && response.status != CardStatus.CANCEL_ACK) {
            this.controller.logger.info("CARD STATUS IS" + response.status);
            this.controller.broadcastIntent.putExtra("cardstatus",
                    response.status);
            this.controller.broadcastIntent.putExtra("cardNo",
                    response.cardNumber);
            this.controller.broadcastState(3);
        }
        if (response != null && response.status == CardStatus.SUCCESS) {
            // The second reply is read without a null check, so pollCardTimeout must return a
            // non-null response here.
            DeviceResponse msdResponse = this.controller.pollCardTimeout(
                    4, 5);
            int totalLen = 0;
            // No PAN prefix is counted or copied on this path; the message is only the tracks. For
            // example, 40 bytes of track 1 and 20 of track 2 give 60 bytes.
            if (msdResponse.msdTrack1 != null) {
                totalLen = 0 + msdResponse.msdTrack1.length;
            }
            if (msdResponse.msdTrack2 != null) {
                totalLen += msdResponse.msdTrack2.length;
            }
            // A reply with neither track sends no state-4 broadcast.
            if (totalLen != 0) {
                byte[] msg = new byte[totalLen];
                int pos = 0;
                if (msdResponse.msdTrack1 != null) {
                    System.arraycopy(msdResponse.msdTrack1, 0, msg, 0,
                            msdResponse.msdTrack1.length);
                    pos = 0 + msdResponse.msdTrack1.length;
                }
                if (msdResponse.msdTrack2 != null) {
                    System.arraycopy(msdResponse.msdTrack2, 0, msg, pos,
                            msdResponse.msdTrack2.length);
                }
                // Msdcardstatus carries the second reply's status, which can differ from the
                // cardstatus broadcast earlier.
                this.controller.broadcastIntent.putExtra("Msdcardstatus",
                        msdResponse.status);
                this.controller.broadcastIntent.putExtra("MsdcardNo", msg);
                this.controller.broadcastState(4);
            }
        }
        if (response != null && response.status != CardStatus.CANCEL_ACK) {
            this.controller.resetState();
        }
    }
}
