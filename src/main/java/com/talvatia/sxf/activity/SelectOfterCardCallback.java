/*
 * Receives the account list for SelectOfterCardActivity. On every result it cancels the loading
 * dialog and makes main_layout visible. With "0000" and a list, it stores the list in ListHolder
 * according to cardType and reloads the cached cards. A null list or any other code passes the
 * activity's own intent to openTargetActivity.
 */
package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.http.ListHolder;
import com.talvatia.sxf.request.AccountListCallback;

import java.util.List;

class SelectOfterCardCallback implements AccountListCallback {
    final SelectOfterCardActivity activity;

    SelectOfterCardCallback(SelectOfterCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String msg,
                         List accountModels) {
        activity.loadingDialog.cancel();
        activity.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
        if ("0000".equals(code)) {
            if (accountModels == null) {
                activity.openTargetActivity(activity.getIntent());
            } else {
                // cardType 1 fills setRecords and 2 fills setItems; any other value stores
                // nothing, but loadCachedCards still runs.
                switch (activity.cardType) {
                    case 1:
                        ListHolder
                                .setRecords(accountModels);
                        break;
                    case 2:
                        ListHolder
                                .setItems(accountModels);
                        break;
                }
                activity.loadCachedCards();
            }

        } else {
            activity.openTargetActivity(activity.getIntent());
        }
    }
}
