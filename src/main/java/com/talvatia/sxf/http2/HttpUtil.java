/*
 * Sends HTTP POST requests, either multipart (one text part plus files) or URL-encoded forms,
 * through one lazily built shared HttpClient. On status 200 it returns the response body stream;
 * otherwise it returns null. Each request gets a fresh context seeded with the cookie store from
 * UserSession, and after a successful execute the store is written back, so cookies carry from
 * call to call. Failures are recorded in the static lastError, which callers read through
 * getLastError after a null return; RequestRetryHandler also writes it during execute.
 */
package com.talvatia.sxf.http2;

import android.util.Log;

import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtil {
	/**
	 * Seconds; getClient multiplies by 1000, so 10 becomes a 10000 ms connect timeout, and it is
	 * read only when the client is first built.
	 */
	private static int connectTimeoutSeconds = 10;
	/**
	 * Socket read timeout in seconds, so 70 gives 70000 ms; like the connect timeout it only
	 * matters before the first getClient call.
	 */
	private static int socketTimeoutSeconds = 70;
	/**
	 * Built once under getClient's lock and reused by every request, with a thread-safe connection
	 * pool behind it.
	 */
	private static HttpClient sharedClient;
	private static HttpRequestRetryHandler retryHandler = new RequestRetryHandler();

	/**
	 * Package-visible so RequestRetryHandler can set a timeout message. It is reset to empty just
	 * before each execute and set or appended to on failure.
	 */
	static String lastError;

	/**
	 * Adds postJson as a text part named fileField and one file part per map entry (key is the
	 * part name, value the file path), posts it and returns the body stream on 200, else null. The
	 * caller owns the stream and must read or close it to give the pooled connection back.
	 */
	public static InputStream postMultipart(String url, String fileField,
			String postJson, Map filepaths) {
		LogUtils.info("Yishuabao", url);

		StringWriter sw = new StringWriter();
		HttpClient httpClient = null;

		try {
			httpClient = getClient();
			// With no session yet an empty store is used; the store read back after execute is
			// saved, so the first response's cookies start the session.
			CookieStore cookieStore = UserSession.getCookieStore();
			if (cookieStore == null)
				cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			MultipartEntity reqEntity = new MultipartEntity();
			LogUtils.debug("上传文件发送的参数：" + fileField + "=" + postJson);
			// The text part uses the platform default charset, not the UTF-8 content charset set
			// on the client params.
			reqEntity.addPart(fileField,
					new StringBody(postJson, Charset.defaultCharset()));

			// A null or empty map sends only the text part.
			if (null != filepaths && filepaths.size() > 0) {
				Set<String> filenames = filepaths.keySet();
				for (String filename : filenames) {
					Log.i("Yishuabao",
							"filepath=" + (String) filepaths.get(filename));
					// The file is opened only when the body is written during execute, so a bad
					// path fails there and is handled by the inner catch.
					reqEntity
							.addPart(filename,
									new FileBody(
											new File(
													(String) filepaths
															.get(filename))));

				}
			}

			HttpPost post = new HttpPost(url);
			post.setEntity(reqEntity);

			// The proxy is set on this request's params, so it applies to this request only and
			// not to later requests through the shared client.
			if (NetworkUtils.getNetworkType() == 0) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				post.getParams().setParameter("http.route.default-proxy",
						proxy);
			}

			// Cleared before execute so text from an earlier request does not carry into this one.
			lastError = "";
			HttpResponse response;
			// Every exception from execute ends here, including IOExceptions after the retry
			// handler gives up, so the outer handlers see only exceptions thrown elsewhere in the
			// try.
			try {
				response = httpClient.execute(post, localContext);
			} catch (Exception e) {
				lastError = "网络不稳定，请检验您的网络连接！";
				LogUtils.error("HttpClient.execute发生异常：" + e.getMessage());
				e.printStackTrace();
				return null;
			}
			// Reads back the store the context used so cookies set by this response persist in
			// UserSession.
			cookieStore = (CookieStore) localContext
					.getAttribute(ClientContext.COOKIE_STORE);
			UserSession.setCookieStore(cookieStore);

			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200, even another 2xx, counts as failure; abort frees the
			// connection without reading the body, and lastError becomes the code, e.g. "404".
			if (statusCode != 200) {
				post.abort();
				lastError = (lastError + Integer.toString(response
						.getStatusLine().getStatusCode()));
				return null;
			}

			return response.getEntity().getContent();
		} catch (UnsupportedEncodingException e) {
			LogUtils.info("Yishuabao", "UnsupportedEncodingException="
					+ e.getMessage());
			lastError = (lastError + e.getMessage());
			LogUtils.warn("Yishuabao", e.getMessage());
			e.printStackTrace(new PrintWriter(sw));
			LogUtils.debug("HttpClient 通讯异常2    " + sw.toString());
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace(new PrintWriter(sw));
			LogUtils.info("Yishuabao",
					"ClientProtocolException=" + e.getMessage());
			lastError = (lastError + e.getMessage());
			LogUtils.warn("Yishuabao", e.getMessage());
			e.printStackTrace(new PrintWriter(sw));
			LogUtils.debug("HttpClient 通讯异常3    " + sw.toString());
			return null;
		} catch (IOException e) {				
			LogUtils.info("Yishuabao", "IOException=" + e.getMessage());
			LogUtils.warn("Yishuabao", e.getMessage());
			e.printStackTrace(new PrintWriter(sw));
			lastError = (lastError + "网络不稳定，请检验您的网络连接！");
			LogUtils.debug("HttpClient 通讯异常4     " + sw.toString());
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit path and prunes pooled connections whose keep-alive has expired;
			// the connection behind a returned stream stays in use until that stream is consumed.
			if (httpClient != null) {
				httpClient.getConnectionManager().closeExpiredConnections();
			}
		}
	}

	/**
	 * Same multipart post, with the text part always named "FM".
	 */
	public static InputStream postFiles(String url, String postJson,
			Map filepaths) {
		return postMultipart(url, "FM", postJson, filepaths);
	}

	/**
	 * Sends the pairs as a UTF-8 URL-encoded form, following the same cookie, proxy, status and
	 * error rules as postMultipart; zero pairs send an empty body.
	 */
	public static InputStream postForm(String url,
			NameValuePair... nameValuePair) {
		LogUtils.info("Yishuabao", url);
		StringWriter sw = new StringWriter();
		HttpClient httpClient = null;
		try {
			httpClient = getClient();
			CookieStore cookieStore = UserSession.getCookieStore();
			if (cookieStore == null)
				cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			List formparams = new ArrayList();
			for (NameValuePair p : nameValuePair) {
				formparams.add(p);
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					"UTF-8");
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(entity);
			LogUtils.info("Yishuabao", entity.toString());

			// Same per-request proxy rule as postMultipart, so the shared client's defaults stay
			// unchanged.
			if (NetworkUtils.getNetworkType() == 0) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				httppost.getParams().setParameter("http.route.default-proxy",
						proxy);
			}

			lastError = "";
			HttpResponse response;
			try {
				response = httpClient.execute(httppost, localContext);
			} catch (Exception e) {
				lastError = "网络不稳定，请检验您的网络连接！";
				LogUtils.error("HttpClient.execute发生异常：" + e.getMessage());
				e.printStackTrace();
				return null;
			}

			cookieStore = (CookieStore) localContext
					.getAttribute(ClientContext.COOKIE_STORE);
			UserSession.setCookieStore(cookieStore);

			int statusCode = response.getStatusLine().getStatusCode();
			// As in postMultipart, a non-200 aborts the request and leaves the status code digits
			// in lastError.
			if (statusCode != 200) {
				httppost.abort();
				lastError = (lastError + Integer.toString(response
						.getStatusLine().getStatusCode()));
				return null;
			}
			InputStream stream = response.getEntity().getContent();
			return stream;
		} catch (UnsupportedEncodingException e) {
			LogUtils.info("Yishuabao", "UnsupportedEncodingException="
					+ e.getMessage());
			lastError = (lastError + e.getMessage());
			LogUtils.warn("Yishuabao", e.getMessage());
			e.printStackTrace(new PrintWriter(sw));
			LogUtils.debug("HttpClient 通讯异常2    " + sw.toString());
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace(new PrintWriter(sw));
			LogUtils.info("Yishuabao",
					"ClientProtocolException=" + e.getMessage());
			lastError = (lastError + e.getMessage());
			LogUtils.warn("Yishuabao", e.getMessage());
			e.printStackTrace(new PrintWriter(sw));
			LogUtils.debug("HttpClient 通讯异常3    " + sw.toString());
			return null;
		} catch (IOException e) {
			LogUtils.info("Yishuabao", "IOException=" + e.getMessage());
			LogUtils.warn("Yishuabao", e.getMessage());
			e.printStackTrace(new PrintWriter(sw));
			lastError = (lastError + "网络不稳定，请检验您的网络连接！");
			LogUtils.debug("HttpClient 通讯异常4     " + sw.toString());
			e.printStackTrace();
			return null;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().closeExpiredConnections();
			}
		}
	}

	/**
	 * Synchronized so concurrent first calls build a single client; later calls return the cached
	 * one.
	 */
	public static synchronized HttpClient getClient() {
		if (sharedClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// Sends Expect: 100-continue so the server can refuse before the body is streamed.
			HttpProtocolParams.setUseExpectContinue(params, true);
			// Waits up to 1000 ms for a free pooled connection; past that a
			// ConnectionPoolTimeoutException is thrown, which RequestRetryHandler retries.
			ConnManagerParams.setTimeout(params, 1000L);
			HttpConnectionParams.setConnectionTimeout(params,
					connectTimeoutSeconds * 1000);
			HttpConnectionParams.setSoTimeout(params, socketTimeoutSeconds
					* 1000);
			// Allows up to 400 concurrent connections to each route.
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(400));

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			// The retry handler is attached here, so it applies to every request sent through the
			// shared client.
			sharedClient = new DefaultHttpClient(ccm, params);
			((DefaultHttpClient) sharedClient)
					.setHttpRequestRetryHandler(retryHandler);
		}
		return sharedClient;
	}

	/**
	 * Returns whatever the most recent request on any thread left, so read it right after the null
	 * return it explains.
	 */
	public static String getLastError() {
		return lastError;
	}
}
