/*
 * Runnable that just finishes ShowBrushActivity when it is run.
 */
package com.talvatia.sxf.activity;

class FinishRunnable implements Runnable {

    final ShowBrushActivity activity;

    FinishRunnable(ShowBrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
