/*
 * Fetches the logged-in user's air ticket orders on a background HandlerThread and reports them
 * through an OrderListCallback. startQuery posts one empty message to a QueryResultHandler bound
 * to a new thread's looper. Its handleMessage calls queryOrders, which posts a JSON query for the
 * first page with up to 10000 rows, reads the whole reply, and maps each corderInfos entry and its
 * tickets into an OrderModel. queryOrders records in success whether the query counted as
 * successful, and the handler passes that flag and the list to the listener.
 */
package com.talvatia.sxf.request;

import android.os.HandlerThread;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.talvatia.sxf.http2.HttpUtil;
import com.talvatia.sxf.model.KeyValueEntry;
import com.talvatia.sxf.model.OrderModel;

public class OrderQueryRequest extends BaseRequest {

	/**
	 * Must be set before startQuery, since the handler calls it directly once the query finishes.
	 */
	OrderListCallback listener;
	/**
	 * Written by queryOrders and read right after on the same handler thread.
	 */
	boolean success = false;

	/**
	 * retCode 000000 returns the order list with success true. retCode 100010 returns null with
	 * success true, so callers should treat a null list with success true as no orders. Any other
	 * code or any exception returns null with success false.
	 */
	public List queryOrders() {

		try {
			JSONObject orderJson = new JSONObject();
			orderJson.put("userId", UserSession.getLoginId());
			orderJson.put("currPageFirstIndex", "1");
			orderJson.put("pageShowNum", "10000");
			orderJson.put("orderNo", "");
			orderJson.put("userPhoneNo", "");
			// Uses the sxf.server system property as the server base and falls back to the default
			// host when the property is unset.
			String urlStr = System.getProperty("sxf.server", "https://jipiao.example") + "/airbps/OrderInfoManage/orderInfoQuery";
			NameValuePair values = new BasicNameValuePair("jsonStr", orderJson
					.toString());
			InputStream is = HttpUtil.postForm(urlStr, values);
			StringBuilder sbuRecvData = new StringBuilder();
			// A null stream from postForm makes the reader constructor throw, which the outer
			// catch reports as failure.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				String line = br.readLine();
				while (line != null) {
					sbuRecvData.append(line);
					line = br.readLine();
				}
			} finally {
				br.close();
			}
			JSONObject responseJson = new JSONObject(sbuRecvData.toString());

			String code = responseJson.getString("retCode");
			if (code.equals("000000")) {
				List<OrderModel> items = new ArrayList<OrderModel>();
				JSONArray infos = responseJson.getJSONArray("corderInfos");
				for (int i = 0; i < infos.length(); i++) {
					List<KeyValueEntry> sgments = new ArrayList<KeyValueEntry>();
					JSONObject info = (JSONObject) infos.opt(i);
					OrderModel model = new OrderModel();
					model.setOrderId(info.getString("departure"));
					model.setArriveCity(info.getString("arrival"));
					model.setDepartTime(info.getString("passengerNum"));
					model.setArriveTime(info.getString("orderRegTime"));
					model.setAirline(info.getString("amount"));
					model.setCabinType(info.getString("orderNo"));
					model.setStatus(info.getString("statusCode"));
					model.setRemark(info.getString("statusDesc"));
					model.setTotalPrice(info.getString("flightNo"));
					model.setDepartTime(info.getString("passengerNum"));
					model.setFlightNo(info.getString("departureDate"));
					model.setDepartCity(info.getString("departureTime"));
					model.setDepartDate(info.getString("arrivalDate"));
					model.setArriveDate(info.getString("arrivalTime"));
					JSONArray products = info.getJSONArray("tickets");
					// Each ticket becomes a KeyValueEntry: passenger name as key, certificate code
					// as value and param1 as extra.
					for (int k = 0; k < products.length(); k++) {
						JSONObject product = (JSONObject) products.opt(k);

						KeyValueEntry value = new KeyValueEntry();
						value.setKey(product.getString("passengerName"));
						value.setValue(product.getString("passengerCertcode"));
						value.setExtra(product.getString("param1"));
						sgments.add(value);
					}
					model.setSegments(sgments);
					items.add(model);
				}
				success = true;
				return items;
			} else if (code.equals("100010")) {
				success = true;
				return null;
			}
		} catch (Exception e) {
			success = false;
			return null;
		}
		success = false;
		return null;
	}

	public void setListener(OrderListCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onError(String msg) {

	}

	@Override
	protected void notifyResult() {

	}

	public void startQuery() {
		// Each call creates and starts its own HandlerThread, so the network query runs off the
		// caller's thread.
		HandlerThread hThread = new HandlerThread("query_airorder");
		hThread.start();
		QueryResultHandler innerHandler = new QueryResultHandler(this, hThread
				.getLooper());
		// The message carries no data; its arrival alone triggers queryOrders in handleMessage.
		Message msg = innerHandler.obtainMessage();
		msg.sendToTarget();
	}
}
