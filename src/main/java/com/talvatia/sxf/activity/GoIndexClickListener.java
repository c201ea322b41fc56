/*
 * Click handler that dismisses the dialog and asks the application to finish the activity's
 * targetClass. It then opens IndexActivity with startActivityReorder and finishes the current
 * activity.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;

class GoIndexClickListener implements android.view.View.OnClickListener {


    final AbstractActivity activity;

    private final MessageDialogHelper dialog;

    GoIndexClickListener(AbstractActivity activity, MessageDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissMessage();
        // Done before IndexActivity is launched and before this activity finishes itself.
        SuiXinFuApplication.getInstance().finishActivity(this.activity.targetClass);
        Intent intent = new Intent(this.activity, IndexActivity.class);
        this.activity.startActivityReorder(intent);
        this.activity.finish();
    }
}
