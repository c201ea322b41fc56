/*
 * Fetches the KSN on a worker thread without calling connect first. Every non-null reply is
 * broadcast with its status and terminal number as state 1.
 */
package com.elvotro.aishua.android;

class KsnStatusThread extends Thread {

    final ElvotroDeviceCtrl controller;

    KsnStatusThread(ElvotroDeviceCtrl controller, String name) {
        super(name);
        this.controller = controller;
    }

    @Override
    public void run() {

        DeviceResponse response = this.controller.fetchKsn();
        if (response != null) {
            // State is reset for every status except CARD_LOST. A CARD_LOST reply is still
            // broadcast, but the controller state stays as it was.
            if (response.status != CardStatus.CARD_LOST) {
                this.controller.resetState();
            }
            if (response.status != CardStatus.DEFAULT) {
            }
            this.controller.broadcastIntent.putExtra("ksnstatus",
                    response.status);
            this.controller.broadcastIntent.putExtra("ternum",
                    response.terminalNo);
            this.controller.broadcastState(1);
        }
    }
}
