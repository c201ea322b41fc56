package com.talvatia.sxf.http;

import android.os.HandlerThread;
import android.os.Looper;

import com.talvatia.sxf.http2.HttpUtil;
import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LogUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 快捷支付等界面的请求通道：参数表以表单字段FM（与其它请求相同的XML报文）发送到baseUrl下的相对地址，
 * 在后台线程上通过HttpUtil的共享客户端执行，返回的XML转成ResultMap后回到主线程交给HttpRequestActivity。
 */
public class HttpClientHelper {

	/**
	 * url是相对baseUrl的接口地址，key随Response的extra带回。
	 */
	public static void request(String url, int type, Map params,
			HttpRequestActivity activity, String key) {
		String fullUrl = BaseRequest.getBaseUrl() + url;
		HttpPost post = new HttpPost(fullUrl);
		try {
			List pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("FM", buildXml(params)));
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (Exception e) {
			LogUtils.error("HttpClientHelper", e.getMessage() + "");
		}
		// 请求在自己的线程上执行，消息处理完后线程退出
		HandlerThread thread = new HandlerThread("HttpClientHelper");
		thread.start();
		new RequestHandler(thread.getLooper(), fullUrl, post, type, activity,
				key).sendEmptyMessage(0);
		thread.quitSafely();
	}

	/**
	 * 执行请求并把结果发到主线程：状态200且报文可解析时走handleResponse，否则走handleNetworkError
	 * （code为0表示没有收到应答）。
	 */
	public static void execute(String url, HttpUriRequest request, int type,
			HttpRequestActivity activity, String key) {
		Response response = new Response();
		response.setExtra(key);
		int resultType = 1;
		try {
			CookieStore cookieStore = UserSession.getCookieStore();
			if (cookieStore == null)
				cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			HttpResponse httpResponse = HttpUtil.getClient().execute(request,
					localContext);
			UserSession.setCookieStore((CookieStore) localContext
					.getAttribute(ClientContext.COOKIE_STORE));

			response.setCode(httpResponse.getStatusLine().getStatusCode());
			if (response.getCode() == 200) {
				String body = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				LogUtils.debug("HttpClientHelper", url + " 返回: " + body);
				response.setMessage(body);
				response.setResult(parseXml(body));
				resultType = 0;
			} else {
				request.abort();
			}
		} catch (Exception e) {
			LogUtils.error("HttpClientHelper", url + " " + e.getMessage());
			response.setMessage(e.getMessage());
		}
		new ResultHandler(Looper.getMainLooper(), resultType, activity,
				response).sendEmptyMessage(0);
	}

	private static String buildXml(Map params) {
		StringBuilder sb = new StringBuilder("<FM>");
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String value = entry.getValue() == null ? "" : entry.getValue()
					.toString();
			sb.append("<").append(entry.getKey()).append(">")
					.append(value.replace("&", "&amp;").replace("<", "&lt;")
							.replace(">", "&gt;"))
					.append("</").append(entry.getKey()).append(">");
		}
		return sb.append("</FM>").toString();
	}

	/**
	 * 根节点的子节点成为ResultMap的项：没有子节点的取文本，有子节点的成为ResultMap；同名的兄弟节点
	 * 合成一个ResultList（所以只有一条记录的List是ResultMap，多条时是ResultList）。
	 */
	static ResultMap parseXml(String body) throws Exception {
		org.jdom.Element root = new org.jdom.input.SAXBuilder().build(
				new StringReader(body)).getRootElement();
		return toMap(root);
	}

	private static ResultMap toMap(org.jdom.Element element) {
		ResultMap map = new ResultMap();
		for (Object o : element.getChildren()) {
			org.jdom.Element child = (org.jdom.Element) o;
			Object value = child.getChildren().isEmpty() ? (Object) child
					.getText() : toMap(child);
			if (element.getChildren(child.getName()).size() > 1) {
				ResultList list = (ResultList) map.get(child.getName());
				if (list == null) {
					list = new ResultList();
					map.put(child.getName(), list);
				}
				list.add(value);
			} else {
				map.put(child.getName(), value);
			}
		}
		return map;
	}
}
