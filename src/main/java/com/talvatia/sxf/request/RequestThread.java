/*
 * Worker thread that sends a request's XML, built by buildXml, and reports the outcome to the
 * request's uiHandler as a message with what set to 1. Success is sent as RECV_SUCCESS_FLAG true
 * once parseResponse accepts the stream. A null stream, a rejected parse or an exception instead
 * sends RECV_SUCCESS_FLAG false, with ERROR_INFO taken from getLastErrorInfo. The finally block
 * closes the stream on every path that opened one.
 */
package com.talvatia.sxf.request;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.talvatia.sxf.http2.HttpUtil;
import com.talvatia.sxf.util.LogUtils;

class RequestThread extends Thread {

	final BaseRequest request;

	RequestThread(BaseRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		// The XML goes out as form field "FM", or as a multipart post with files when params
		// is set.
		String reqData = request.buildXml();
		NameValuePair values = new BasicNameValuePair("FM", reqData);
		LogUtils.error("check", "向远端发送的  URL:[" + request.url + "] 请求数据 : "
				+ values.toString());
		InputStream is = null;
		try {
			if (request.params != null) {
				is = HttpUtil.postFiles(request.url, reqData,
						request.params);
			} else {
				is = HttpUtil.postForm(request.url, values);
			}
			// data and msg are used only on the success path; sendFailure builds its own.
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.what = 1;

			if (is == null) { // 远端返回的错误数据
				LogUtils.debug("远端返回的错误数据 (非机票): " + HttpUtil.getLastError());
				sendFailure();
				return;
			}

			// If parsing fails or an exception is thrown, failure is reported to uiHandler.
			if (request.parseResponse(is)) {
				data.putBoolean("RECV_SUCCESS_FLAG", true); // true表示成功
				msg.setData(data);
				request.uiHandler.sendMessage(msg);
				return;
			}
			sendFailure();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.debug("向远端发送接收数据 异常: " + e.getMessage());
			sendFailure();
			return;
		} finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}

	/**
	 * Called on every failure path. The error text comes from the request at the time of the call,
	 * so it reflects whatever the failed step recorded.
	 */
	private void sendFailure() {
		Bundle data = new Bundle();
		Message msg = new Message();
		msg.what = 1;
		data.putBoolean("RECV_SUCCESS_FLAG", false); // false,表示请求返回的是错误。
														// true
														// 表示parseResponse成功
		data.putString("ERROR_INFO", request.getLastErrorInfo());
		msg.setData(data);
		request.uiHandler.sendMessage(msg);
	}

}
