package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.PassengerModel;

class SelectOfterCardItemListener implements com.talvatia.sxf.adapter.OnItemClickListener {
    final SelectOfterCardActivity activity;

    SelectOfterCardItemListener(SelectOfterCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Assumes every adapter item is a PassengerModel.
        PassengerModel child = (PassengerModel) activity.cardAdapter
                .getItem(position);
        activity.cardQuery
                .setOrderNo(child.getId());
        // Sets the card id, then sends the delete; the row is removed and the done toast shown locally
        // at once.
        activity.cardQuery.submit();
        activity.cardAdapter.removeItem(position);
        activity.cardListView.closeCurrentView();
        activity.showToast(activity
                .getString(R.string.handler_done_msg));
    }
}
