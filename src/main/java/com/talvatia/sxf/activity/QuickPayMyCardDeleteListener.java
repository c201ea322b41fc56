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
        // requestType is set before sendRequest so the reply is treated as a delete.
        activity.requestType = QuickPayCardAction.DELETE;
        activity.putParam("Ono", ((PassengerModel) activity.cardAdapter.getItem(position)).getId());
        activity.sendRequest("nocardPay/delBindCard.sxf", false);

        // The row is removed and success shown right away, before any reply is processed here.
        activity.cardAdapter.removeItem(position);
        activity.cardListView.closeCurrentView();

        activity.showToast("绑定卡删除成功");
    }
}
