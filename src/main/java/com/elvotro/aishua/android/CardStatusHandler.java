/*
 * Turns a message's "status" byte into a card-status broadcast with state 3, sending no card
 * number.
 */
package com.elvotro.aishua.android;

import android.os.Handler;
import android.os.Message;

class CardStatusHandler extends Handler {

    final ElvotroDeviceCtrl controller;

    CardStatusHandler(ElvotroDeviceCtrl controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        this.controller.broadcastIntent.putExtra("cardstatus", msg.getData()
                .getByte("status"));
        // The cast selects the byte-array overload of putExtra, so any card number left over from
        // an earlier broadcast becomes null.
        this.controller.broadcastIntent.putExtra("cardNo", (byte[]) null);
        this.controller.broadcastState(3);
    }
}
