/*
 * Reports the connection type as -1 for none, 0 for cmwap, 1 for other mobile and 2 for Wi-Fi.
 * Wi-Fi is checked first and wins over mobile data. The system services are looked up again on
 * each call from SuiXinFuApplication.currentActivity and stored in the static fields.
 */
package com.talvatia.sxf.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talvatia.sxf.SuiXinFuApplication;

public class NetworkUtils {

	private static ConnectivityManager connectivityManager = null;
	private static WifiManager wifiManager = null;

	public static int getNetworkType() {

		// -1 当前网络不可用，0 cmwap网络，1 其他移动网络，2 wifi

		int result;

		// No current activity means no context, and the result is -1.
		Context mContext = SuiXinFuApplication.currentActivity;

		if (mContext == null) {

			result = -1;

		} else {

			connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

			int wifiState = wifiManager.getWifiState();

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			LogUtils.debug("network", "网络状态=" + wifiInfo.getNetworkId());
			// Wi-Fi counts only when the connection has a network id and the radio is enabled or
			// enabling.
			if (wifiInfo.getNetworkId() != -1
					&& (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING)) {

				result = 2;

			} else {

				NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				// A connected mobile network whose extra info is null is treated as no network.
				if (networkInfo != null && networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {

					// The extra info is compared in lower case, so "CMWAP" also gives 0.
					if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
							&& networkInfo.getExtraInfo().toLowerCase().equals("cmwap")) {
						// wap网络

						result = 0;

					} else {

						result = 1;

					}
				} else {
					result = -1;
				}

			}

		}

		return result;
	}

}
