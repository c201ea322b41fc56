package com.talvatia.sxf.activity;

import android.content.Intent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.FourFieldCallback;

/**
 * 机票订单支付结果：成功进入成功页面，失败时提示应答信息。
 */
class AirOrderListener implements FourFieldCallback {
	final AirOrderConfirmActivity activity;

	AirOrderListener(AirOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String cd, String msg, String cf, String tx) {
		activity.progressHelper.cancel();
		AbstractActivity.operable = true;
		if ("0000".equals(cd)) {
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtra("result_title", activity.getString(R.string.airplane_booking) + "成功");
			intent.putExtra("success_info", "航班：" + activity.flightInfo.getFlightNo());
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.dialogHelper.showErrorDialog(msg);
		}
	}
}
