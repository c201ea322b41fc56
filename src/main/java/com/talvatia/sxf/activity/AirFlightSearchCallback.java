/*
 * Handles the flight search reply for AirPlaneActivity. When the call succeeds with code "000000",
 * each item gets a status label and seat number built from its first passenger entry, the items
 * are sorted, and the result goes with the activity's city, date and contact fields to
 * AirFlightPlanesActivity. Every other outcome closes loadingDialog6 and shows a message, passed
 * through toFriendlyError, in promptDialog.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.FlightListCallback;
import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.util.FlightComparator;

import java.util.Collections;
import java.util.List;

class AirFlightSearchCallback implements FlightListCallback {

	final AirPlaneActivity activity;

	AirFlightSearchCallback(AirPlaneActivity aactivity){
		activity = aactivity;
	}
	@Override
	public void onFlightList(boolean success, ListResult result) {
		if (success) {
			if (result != null
					&& result.getCode().equals("000000")) {
				Bundle bundle = new Bundle();
				List<PaymentDetailModel> list;
				list = result.getItems();
				// Comparator (1, 1) orders each item's passenger entries, and the items themselves
				// are sorted afterwards with (2, 1).
				FlightComparator maxCom = new FlightComparator(1, 1);
				for (int j = 0; j < list.size(); j++) {
					PaymentDetailModel detailItem = list.get(j);
					List<ProductInfoModel> products = detailItem.getPassengers();
					Collections.sort(products, maxCom);
					if (detailItem.getPassengers() != null
							&& detailItem.getPassengers().size() > 0) {
						String zhekou = "";
						// The first entry's code times ten picks the label prefix: above 10 gives
						// none, exactly 10 gives "全价 ", and below 10 gives the number plus "折 ",
						// so "0.8" becomes 8.0 and "8.0折 ".
						if (Float.parseFloat(detailItem.getPassengers()
								.get(0).getCode()) * 10 > 10) {
							zhekou = "";
						} else if (Float.parseFloat(detailItem.getPassengers()
								.get(0).getCode()) * 10 == 10) {
							zhekou = "全价 ";
						} else {
							zhekou = Float.parseFloat(detailItem
									.getPassengers().get(0).getCode())
									* 10 + "折 ";
						}

						// The label is the prefix, then the cabin name for the first entry's
						// currency field, then that entry's name.
						String cabinName = activity.cabinName(detailItem.getPassengers().get(0).getCurrency());
						detailItem.setTicketStatus(zhekou + cabinName
								+ detailItem.getPassengers().get(0).getName());
						detailItem.setSeatNo(detailItem.getPassengers().get(0)
								.getAmount());
						detailItem.setPassengers(products);
					}
					list.set(j, detailItem);
				}
				maxCom = new FlightComparator(2, 1);
				Collections.sort(list, maxCom);
				result.setItems(list);
				bundle.putSerializable("AirLineQueryReusltModel", result);
				bundle.putString("GoCityStr", activity.goCityName);
				bundle.putString("ToCityStr", activity.arrivalCityName);
				bundle.putString("goCity", activity.departureCityCode);
				bundle.putString("arrivalCity", activity.arrivalCityCode);
				bundle.putBoolean("allInfoFlag", activity.fromIndex);
				bundle.putSerializable("AirCustomerInfoModel",
						activity.cityStore);
				bundle.putString("GoDate", activity.departureDate);
				activity.loadingDialog6.cancel();
				Intent intent = new Intent(activity,
						AirFlightPlanesActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {

				String resultStr;
				activity.loadingDialog6.cancel();
				if (result == null) {
					resultStr = "未获取到查询结果";
				} else {
					resultStr = result.getMessage();
				}
				activity.loadingDialog6.cancel();

				// A message of "null", or one containing either no-data phrase, becomes a fixed
				// no-flights text.
				if (resultStr.equals("null") || resultStr.contains("没有数据")||resultStr.contains("数据为空")) {
					resultStr = "没有查询到可供预定的航班。";
				}
				resultStr = AirPlaneActivity.toFriendlyError(resultStr);
				activity.promptDialog.showMessage(resultStr, "确认");
			}
		} else {
			// A failed call shows the fixed no-result phrase followed by the friendly form of the
			// message.
			String resultStr;
			activity.loadingDialog6.cancel();
			if (result == null) {
				resultStr = "未获取到查询结果";
			} else {
				resultStr = result.getMessage();
			}
			activity.promptDialog.showMessage("未获取到查询结果,"
					+ AirPlaneActivity.toFriendlyError(resultStr), "确认");

		}
	}

}
