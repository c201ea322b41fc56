/*
 * Worker thread that posts a JSON string as the form field jsonStr to a URL. When a reply is
 * expected, it hands the outcome back to the request's resultHandler. buildResultMessage wraps the
 * reply body with the caller's messageWhat and a success flag. A null stream or an exception
 * instead wraps the request's last error info. With expectReply false the post is sent and nothing
 * is reported back.
 */
package com.talvatia.sxf.request;

import android.os.Message;

import java.io.InputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.talvatia.sxf.http2.HttpUtil;
import com.talvatia.sxf.util.ImageFileUtils;
import com.talvatia.sxf.util.LogUtils;

class NotifyThread extends Thread {
	final BaseRequest request;
	private final String jsonStr;
	private final boolean expectReply;
	private final String url;
	private final int messageWhat;

	NotifyThread(BaseRequest request, String jsonStr, boolean expectReply,
			String url, int messageWhat) {
		this.request = request;
		this.jsonStr = jsonStr;
		this.expectReply = expectReply;
		this.url = url;
		this.messageWhat = messageWhat;
	}

	@Override
	public void run() {
		NameValuePair pair = new BasicNameValuePair("jsonStr", jsonStr);
		LogUtils.debug("Yishuabao", pair.toString());
		try {
			if (expectReply) {
				InputStream is = HttpUtil.postForm(url, pair);
				LogUtils.debug("机票向远端发送的  URL:[" + url + "] 请求数据 : "
						+ pair.toString());
				Message message;

				// A null stream is treated as failure and reported with the request's last error
				// info instead of a body.
				if (is == null) {
					message = request.buildResultMessage(messageWhat, false, request
							.getLastErrorInfo());// 返回的错误数据
					LogUtils.debug("远端返回的错误数据 (机票): " + HttpUtil.getLastError());
				} else {
					// 接收到的数据
					String recvData = ImageFileUtils.readStreamToString(is);
					message = request.buildResultMessage(messageWhat, true, recvData);
					LogUtils.debug("机票远端收到的请求数据 : " + recvData);
				}
				request.resultHandler.sendMessage(message);
			} else {
				HttpUtil.postForm(url, pair);
			}

		} catch (Exception e) {
			LogUtils.debug("机票向远端发送的请求数据 异常: " + e.getMessage());
			LogUtils.error("Yishuabao", e.getMessage() + "");
			// Failures are reported only when a reply is expected, so a caller waiting on
			// messageWhat still gets a message after an exception.
			if (expectReply) {
				request.resultHandler.sendMessage(request.buildResultMessage(
						messageWhat, false, request.getLastErrorInfo()));
			}
			return;
		}
		super.run();
	}
}
