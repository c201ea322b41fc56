/*
 * Relays an encrypt result to the account-pay activity, passing the data on only when
 * showEncryptResult accepts the error code.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.util.ResultCallback;

class AccPayResultListener implements ResultCallback {


    final AbstractTalvatiaAccPayActivity activity;

    AccPayResultListener(AbstractTalvatiaAccPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errorCode, String data) {
        if (this.activity.showEncryptResult(errorCode)) {
            this.activity.onPasswordReady(data);
            // Cleared only after onPasswordReady has run; a rejected code leaves the dirty flag
            // untouched.
            BalanceStore.setDirty(false);
        }
    }
}
