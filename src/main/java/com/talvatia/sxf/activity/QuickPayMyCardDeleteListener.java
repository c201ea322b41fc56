/*
 * Delete action for one card row in QuickPayMyCardActivity. It marks the pending request as
 * DELETE, puts the row's card id under "Ono" and records the row position. It then sends the
 * unbind request, passing false as sendRequest's second argument.
 */
package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.adapter.OnCardItemClickListener;
import com.talvatia.sxf.model.PassengerModel;

/**
 * 删除卡
 */
class QuickPayMyCardDeleteListener implements OnCardItemClickListener {
    final QuickPayMyCardActivity activity;

    QuickPayMyCardDeleteListener(QuickPayMyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.requestType = QuickPayCardAction.DELETE;
        activity.putParam("Ono", ((PassengerModel) activity.cardAdapter.getItem(position)).getId());
        // The row is removed and success shown only when the reply succeeds (onSuccess).
        activity.deletePosition = position;
        activity.sendRequest("nocardPay/delBindCard.sxf", false);
    }
}
