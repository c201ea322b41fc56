/*
 * Runnable that cancels the activity's message dialog, calls
 * BankCardUtils.finishQuickPayActivities() and then finishes QuickPaySetPwdActivity itself.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.BankCardUtils;

class QuickPaySetPwdCleanupTask implements Runnable {
    final QuickPaySetPwdActivity activity;

    QuickPaySetPwdCleanupTask(QuickPaySetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialogHelper.getMessageDialog().cancel();
        BankCardUtils.finishQuickPayActivities();
        activity.finish();
    }
}
