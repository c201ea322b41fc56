/*
 * Click handler that only finishes MessageDetailActivity, closing the message detail screen.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class MessageDetailCloseListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    MessageDetailCloseListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
