/*
 * Click handler that dismisses the dialog, starts the activity's targetClass as a new screen and
 * finishes the current one. GoIndexClickListener does the opposite, closing targetClass and going
 * to the index.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class StartActivityClickListener implements android.view.View.OnClickListener {


    final AbstractActivity activity;

    private final MessageDialogHelper dialog;

    StartActivityClickListener(AbstractActivity activity, MessageDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissMessage();
        Intent intent = new Intent(this.activity, this.activity.targetClass);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
