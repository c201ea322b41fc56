/*
 * Connects and sends command code 6 with the stored payload, then broadcasts the card status as
 * state 3. After a SUCCESS reply it polls once more (code 6, timeout 5) for magnetic-stripe data.
 * That data is packed into one array in the order PAN prefix, track 1, track 2, and broadcast with
 * the second reply's status as state 4. Controller state is reset at the end unless the first
 * reply was null or a cancel acknowledgement.
 */
package com.elvotro.aishua.android;

import android.os.Handler;

class CommandExecThread extends Thread {

    final ElvotroDeviceCtrl controller;

    private final byte[] command;

    private final Handler mHandler;

    CommandExecThread(ElvotroDeviceCtrl controller, String name, byte[] command,
            Handler mHandler) {
        super(name);
        this.controller = controller;
        this.command = command;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        this.controller.connect();
        DeviceResponse response = this.controller.sendCommand(6,
                null, this.command, 30, this.mHandler);
        if (response != null && response.status != CardStatus.CANCEL_ACK) {
            this.controller.broadcastIntent.putExtra("cardstatus",
                    response.status);
            this.controller.broadcastIntent.putExtra("cardNo",
                    response.cardNumber);
            this.controller.broadcastState(3);
        }
        if (response != null && response.status == CardStatus.SUCCESS) {
            // The second reply's fields are read directly, so pollCardTimeout must return a
            // non-null response here.
            DeviceResponse msdResponse = this.controller.pollCardTimeout(
                    6, 5);
            int totalLen = 0;
            if (msdResponse.msdPanPrefix != null) {
                // The prefix is counted as 8 bytes, but the copy below writes msdPanPrefix.length
                // bytes, so the prefix must be exactly 8 bytes long. For example, a prefix of 8,
                // track 1 of 40 and track 2 of 20 give a 68-byte message.
                totalLen = 0 + 8;
            }
            if (msdResponse.msdTrack2 != null) {
                totalLen += msdResponse.msdTrack2.length;
            }
            if (msdResponse.msdTrack1 != null) {
                totalLen += msdResponse.msdTrack1.length;
            }
            if (totalLen != 0) {
                byte[] msg = new byte[totalLen];
                int pos = 0;
                if (msdResponse.msdPanPrefix != null) {
                    // the last four bytes of the prefix go first
                    System.arraycopy(msdResponse.msdPanPrefix,
                            msdResponse.msdPanPrefix.length - 4, msg, 0, 4);
                    // The leading bytes follow the last four. An 8-byte prefix p0..p7 is therefore
                    // stored as p4 p5 p6 p7 p0 p1 p2 p3.
                    System.arraycopy(msdResponse.msdPanPrefix, 0, msg, 4,
                            msdResponse.msdPanPrefix.length - 4);
                    pos = 0 + msdResponse.msdPanPrefix.length;
                }
                // The lengths were summed as track 2 then track 1, but only this copy order fixes
                // the layout, so track 1 comes first.
                if (msdResponse.msdTrack1 != null) {
                    System.arraycopy(msdResponse.msdTrack1, 0, msg, pos,
                            msdResponse.msdTrack1.length);
                    pos += msdResponse.msdTrack1.length;
                }
                if (msdResponse.msdTrack2 != null) {
                    System.arraycopy(msdResponse.msdTrack2, 0, msg, pos,
                            msdResponse.msdTrack2.length);
                }
                this.controller.broadcastIntent.putExtra("Msdcardstatus",
                        msdResponse.status);
                this.controller.broadcastIntent.putExtra("MsdcardNo", msg);
                this.controller.broadcastState(4);
            }
        }
        // The reset runs after both broadcasts. It is skipped for a null reply or a CANCEL_ACK
        // reply.
        if (response != null && response.status != CardStatus.CANCEL_ACK) {
            this.controller.resetState();
        }
    }
}
