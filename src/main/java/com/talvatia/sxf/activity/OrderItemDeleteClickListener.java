/*
 * Handles a choice in the long-press dialog. It passes the row position captured at long-press
 * time to handleOrderAction, then refreshes the order list; the chosen item index, which, is not
 * used.
 */
package com.talvatia.sxf.activity;

import android.content.DialogInterface;

class OrderItemDeleteClickListener implements DialogInterface.OnClickListener {
    final int position;

    final OrderItemLongClickListener owner;

    OrderItemDeleteClickListener(final OrderItemLongClickListener owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.handleOrderAction(position);
        owner.activity.refreshOrderList();
    }
}
