/*
 * Cancels the controller's current work on a separate thread. It calls cancelPendingCommand,
 * connect and cancelCommand in that order, then resets state. It broadcasts the cancel status as
 * state 2 only when a reply came back and a cancel listener is set.
 */
package com.elvotro.aishua.android;

class CancelThread extends Thread {

    final ElvotroDeviceCtrl controller;

    CancelThread(ElvotroDeviceCtrl controller, String name) {
        super(name);
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.cancelPendingCommand();
        this.controller.connect();
        DeviceResponse response = this.controller.cancelCommand();
        this.controller.resetState();
        if (response != null && this.controller.cancelListener != null) {
            this.controller.broadcastIntent.putExtra("cancelstatus",
                    response.status);
            this.controller.broadcastState(2);
        }
    }
}
