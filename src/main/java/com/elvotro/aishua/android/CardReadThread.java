/*
 * Connects, then polls for a card with the argument 30 and the given handler. Unless the reply is
 * a cancel acknowledgement, it resets controller state and broadcasts the card status and number
 * as state 3.
 */
package com.elvotro.aishua.android;

import android.os.Handler;

class CardReadThread extends Thread {

    final ElvotroDeviceCtrl controller;

    private final Handler mHandler;

    CardReadThread(ElvotroDeviceCtrl controller, String name, Handler mHandler) {
        super(name);
        this.controller = controller;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        this.controller.connect();
        DeviceResponse response = this.controller.pollCardAsync(
                30, this.mHandler);
        // A null reply or a CANCEL_ACK reply leaves both the controller state and the broadcast
        // intent untouched.
        if (response != null && response.status != CardStatus.CANCEL_ACK) {
            this.controller.resetState();
            this.controller.broadcastIntent.putExtra("cardstatus",
                    response.status);
            this.controller.broadcastIntent.putExtra("cardNo",
                    response.cardNumber);
            this.controller.broadcastState(3);
        }
    }
}
