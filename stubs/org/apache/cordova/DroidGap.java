/*
 * Stand-in for Apache Cordova 2.x's org.apache.cordova.DroidGap (no registry serves Cordova 2.x;
 * Maven Central starts at 10.x, without DroidGap): an Activity that shows a WebView (appView),
 * loads pages into it and lets the pages call native plugins. A page calls
 * cordova.exec(success, fail, service, action, args) once the document has fired "deviceready";
 * the call goes to the plugin class that res/xml/config.xml names for the service
 * (<feature name="service"><param name="android-package" value="class"/></feature>), and the
 * plugin's answer comes back to success or fail. Only the members LoanActivity, WebViewActivity
 * and PhoneGapPlugin use.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class DroidGap extends Activity implements CordovaInterface {

	private static final String TAG = "DroidGap";

	/**
	 * Installed into every page the view finishes loading: defines cordova.exec and
	 * cordova.callbackFromNative over the native bridge, then fires "deviceready".
	 */
	private static final String BRIDGE_SCRIPT = "(function(){if(window.cordova){return;}"
			+ "var callbacks={},nextId=0;"
			+ "window.cordova={exec:function(success,fail,service,action,args){"
			+ "var id=service+(nextId++);callbacks[id]={success:success,fail:fail};"
			+ "cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
			+ "callbackFromNative:function(id,ok,message){var cb=callbacks[id];if(!cb){return;}"
			+ "delete callbacks[id];var f=ok?cb.success:cb.fail;if(f){f(message);}}};"
			+ "var e=document.createEvent('Events');e.initEvent('deviceready',false,false);"
			+ "document.dispatchEvent(e);})();";

	protected WebView appView;

	private final Map<String, Integer> integerProperties = new HashMap<String, Integer>();
	private final Map<String, String> pluginClassNames = new HashMap<String, String>();
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
	private CordovaPlugin activityResultPlugin;
	private Handler handler;
	private Dialog splashDialog;
	private Runnable loadTimeout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		appView = new WebView(this);
		WebSettings settings = appView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		appView.setWebViewClient(new GapViewClient());
		appView.addJavascriptInterface(new NativeBridge(), "cordovaNative");
		setContentView(appView);
		readPluginConfig();
	}

	/**
	 * Properties read by this host: "loadUrlTimeoutValue" (ms a page may take before it counts as
	 * failed, default 20000) and "splashscreen" (drawable shown while loadUrl(url, time) runs).
	 */
	public void setIntegerProperty(String name, int value) {
		integerProperties.put(name, value);
	}

	private int getIntegerProperty(String name, int defaultValue) {
		Integer value = integerProperties.get(name);
		return value == null ? defaultValue : value;
	}

	public void loadUrl(final String url) {
		handler.removeCallbacks(loadTimeout);
		loadTimeout = new Runnable() {
			@Override
			public void run() {
				appView.stopLoading();
				onReceivedError(-6, "连接服务器超时", url);
			}
		};
		handler.postDelayed(loadTimeout, getIntegerProperty("loadUrlTimeoutValue", 20000));
		appView.loadUrl(url);
	}

	/** Loads the url with the splash screen shown for time milliseconds. */
	public void loadUrl(String url, int time) {
		int splash = getIntegerProperty("splashscreen", 0);
		if (splash != 0 && splashDialog == null) {
			ImageView image = new ImageView(this);
			image.setImageResource(splash);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			splashDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			splashDialog.setContentView(image);
			splashDialog.setCancelable(false);
			splashDialog.show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissSplash();
				}
			}, time);
		}
		loadUrl(url);
	}

	private void dismissSplash() {
		if (splashDialog != null) {
			if (splashDialog.isShowing()) {
				splashDialog.dismiss();
			}
			splashDialog = null;
		}
	}

	/** A page failed to load: tells the user, and closes the screen when they confirm. */
	public void onReceivedError(int errorCode, final String description, final String failingUrl) {
		handler.removeCallbacks(loadTimeout);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissSplash();
				if (isFinishing()) {
					return;
				}
				new AlertDialog.Builder(DroidGap.this).setTitle("提示")
						.setMessage(description + " (" + failingUrl + ")").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
		activityResultPlugin = plugin;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		CordovaPlugin plugin = activityResultPlugin;
		activityResultPlugin = null;
		if (plugin != null) {
			plugin.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		dismissSplash();
		super.onDestroy();
	}

	/** Reads service name → plugin class from res/xml/config.xml. */
	private void readPluginConfig() {
		int id = getResources().getIdentifier("config", "xml", getPackageName());
		if (id == 0) {
			return;
		}
		XmlResourceParser xml = getResources().getXml(id);
		try {
			String service = null;
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && "feature".equals(xml.getName())) {
					service = xml.getAttributeValue(null, "name");
				} else if (event == XmlPullParser.START_TAG && "param".equals(xml.getName()) && service != null
						&& "android-package".equals(xml.getAttributeValue(null, "name"))) {
					pluginClassNames.put(service, xml.getAttributeValue(null, "value"));
				} else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
					service = null;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "config.xml", e);
		} finally {
			xml.close();
		}
	}

	/** One plugin instance per service and screen, made on the first call. */
	private CordovaPlugin getPlugin(String service) {
		CordovaPlugin plugin = plugins.get(service);
		String className = pluginClassNames.get(service);
		if (plugin == null && className != null) {
			try {
				plugin = (CordovaPlugin) Class.forName(className).newInstance();
			} catch (Exception e) {
				Log.e(TAG, "plugin " + className, e);
				return null;
			}
			plugin.cordova = this;
			plugins.put(service, plugin);
		}
		return plugin;
	}

	private void execute(String service, String action, String callbackId, String rawArgs) {
		CallbackContext callbackContext = new CallbackContext(callbackId, this, appView);
		CordovaPlugin plugin = getPlugin(service);
		if (plugin == null) {
			callbackContext.error("没有此插件：" + service);
			return;
		}
		JSONArray args;
		try {
			args = new JSONArray(rawArgs);
		} catch (JSONException e) {
			callbackContext.error("参数格式错误");
			return;
		}
		if (!plugin.execute(action, args, callbackContext)) {
			callbackContext.error("无效的操作：" + action);
		}
	}

	/** What the page's script reaches as cordovaNative; plugins run on the UI thread. */
	public class NativeBridge {
		@JavascriptInterface
		public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					execute(service, action, callbackId, rawArgs);
				}
			});
		}
	}

	private class GapViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			handler.removeCallbacks(loadTimeout);
			view.evaluateJavascript(BRIDGE_SCRIPT, null);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			DroidGap.this.onReceivedError(errorCode, description, failingUrl);
		}
	}
}
