/*
 * Handles the order query reply for AirPlaneActivity: on failure it closes loadingDialog6 and
 * shows a network error; on success it opens AirMyOrderActivity with the orders.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.OrderListCallback;
import com.talvatia.sxf.dialog.MessageDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AirOrderQueryCallback implements OrderListCallback {

	final AirPlaneActivity activity;

	AirOrderQueryCallback(AirPlaneActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public void onOrdersLoaded(boolean success, List orders) {
		if (!success) {
			activity.loadingDialog6.cancel();
			activity.promptDialog = new MessageDialogHelper(activity);
			activity.promptDialog.showMessage("未获取到查询结果,请查看您的网络后在试",
					"确认");
		} else {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// The orders list is wrapped as the only element of another list under "list", so the
			// reader gets the orders at index 0.
			ArrayList list = new ArrayList();
			list.add(orders);
			b.putParcelableArrayList("list", list);
			intent.putExtras(b);
			intent.setClass(activity, AirMyOrderActivity.class);
			activity.loadingDialog6.cancel();
			activity.startActivity(intent);
		}
	}

}
