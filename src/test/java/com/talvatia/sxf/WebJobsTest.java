package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvatia.sxf.activity.CashSweepActivity;
import com.talvatia.sxf.activity.CreditCardBackActivity;
import com.talvatia.sxf.activity.DeviceBindActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.LoanActivity;
import com.talvatia.sxf.activity.MerchantQueryActivity;
import com.talvatia.sxf.activity.MerchantServiceActivity;
import com.talvatia.sxf.activity.RealNameActivity;
import com.talvatia.sxf.activity.TransInfoConfirmActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.TransitActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.activity.WebViewActivity;
import com.talvatia.sxf.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The merchant hub, the loan page and the payment portal with the Cordova plugin, the partner apps, the reader screens only the host starts. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends Host {

	private static final String CARD = "6222020200112233446";

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void merchantHubQueriesTheMerchantAndSweepsAnOrder() throws Exception {
		launch();
		logOn("13900000501", "abc12345");
		assertEquals(MerchantServiceActivity.class, clickText("商户服务").getClass());

		Activity query = clickText("商户查询");
		String page = read(shadowOf((WebView) query.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(page, page.contains("商户信息") && page.contains("手机号：13900000501"));
		query.onBackPressed();
		settle();
		// no network: the page is not loaded, the dialog leads to the wireless settings
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		clickText("商户查询");
		assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前网络不可用，请设置网络"));
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		answerKeeping("确定");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		settle().finish();
		settle();

		Activity sweep = clickText("订单提款");
		assertEquals(CashSweepActivity.class, sweep.getClass());
		keys(R.id.cash_sweep_order_pay_no, "2024061812");
		click(R.id.cash_sweep_bt_ok);
		assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("示例交易号应该为14位,当前长度小于14位"));
		answer("确定");
		keys(R.id.cash_sweep_order_pay_no, "3456");
		click(R.id.cash_sweep_bt_ok);
		Activity confirm = await("订单金额");
		// order 20240618123456: the server's amount for it, the b12 fee (none for b18 below ¥1.00 of fee)
		String info = visibleTexts(confirm).toString();
		assertTrue(info, info.contains("订单金额：¥") && info.contains("手续费：¥") && info.contains("订单号：20240618123456"));
		payByCard();
		Activity swept = await("成功");
		assertTrue(visibleTexts(swept).contains("订单支付成功"));
	}

	/** The loan page asks for real-name verification first (ID and three photos, m24); logged on again, the person gets it. */
	@Test
	public void loanPageCallsThePluginAndRepaysALoan() throws Exception {
		logOn("13900000503", "abc12345");
		clickText("商户服务");
		clickText("商户贷款");
		assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未进行实名认证，点击确定进行实名认证！"));
		Activity realName = answer("确定");
		assertEquals(RealNameActivity.class, realName.getClass());
		assertEquals(LoanActivity.class.getName(), realName.getIntent().getStringExtra("from_activity"));
		click(R.id.front_card_img);
		click(R.id.back_card_img);
		click(R.id.user_photo_img);
		assertTrue(visibleTexts(click(R.id.real_name_auth_submit)).contains("资料已提交，等待审核"));
		click(R.id.back_btn);
		assertTrue(visibleTexts(logOnAs("13900000503", "abc12345")).contains("实名认证成功"));
		assertTrue(visibleTexts(click(R.id.close)).contains("熟人收款"));
		clickText("商户服务");
		Activity loan = clickText("商户贷款");
		assertEquals(LoanActivity.class, loan.getClass());
		ShadowWebView web = pageLoaded(loan);
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.startsWith(System.getProperty("sxf.server") + "/loan_mobile/loginAction?phoneNo=13900000503&certif_id=110101199003071233"));
		// the person applies for ¥500.00 on the page; its list links each loan to action_refund
		Matcher refund = Pattern.compile("'action_refund',\\['(LN\\d+)','50000'\\]").matcher(read(url.replace("loginAction", "apply") + "&amount=50000"));
		assertTrue(refund.find());

		assertEquals("cordova.callbackFromNative(\"1\",true,null);", call(loan, "checkDevice", "1", "[]"));
		assertEquals("cordova.callbackFromNative(\"2\",false,\"无效的操作：getBalance\");", call(loan, "getBalance", "2", "[]"));

		// certifiCard: a balance query on the card, the answer goes back to the page
		reader.swipeCard(CARD, CARD + "=30121010000000000", "");
		call(loan, "certifiCard", "3", "[\"" + CARD + "\"]");
		bindReaderIfAsked();
		await("银行卡密码");
		enterPin(R.id.balance_input_password, "123456");
		click(R.id.balance_next);
		assertEquals("cordova.callbackFromNative(\"3\",true,\"成功\");", answerTo(web, "3"));
		assertEquals(LoanActivity.class, shown().getClass());

		// getCardNum: a swipe for the card number only, handed back to the page
		reader.swipeCard(CARD, CARD + "=30121010000000000", "");
		call(loan, "getCardNum", "4", "[]");
		assertEquals("cordova.callbackFromNative(\"4\",true,\"" + CARD + "\");", answerTo(web, "4"));
		assertEquals(LoanActivity.class, shown().getClass());

		// action_refund: without a loan number the page is told so and nothing opens
		assertEquals("cordova.callbackFromNative(\"5\",false,\"Expected one non-empty string argument.\");",
				call(loan, "action_refund", "5", "[\"\",\"20000\"]"));
		call(loan, "action_refund", "6", "[\"" + refund.group(1) + "\",\"20000\"]");
		String info = visibleTexts(await("保理还款")).toString();
		assertTrue(info, info.contains("贷款编号：" + refund.group(1)) && info.contains("还款金额：¥200.00"));
		payByCard();
		Activity done = await("成功");
		assertEquals(TransSuccessActivity.class, done.getClass());
		assertTrue(visibleTexts(done).contains("贷款还款成功"));
		assertTrue(read(url).contains("待还300.00元"));
	}

	@Test
	public void portalOpensFromTheGrid() {
		launch();
		logOn("13900000504", "abc12345");
		Activity portal = clickText("电子缴费");
		assertEquals(WebViewActivity.class, portal.getClass());
		assertEquals(System.getProperty("sxf.server") + "/app/app_login.jsp", shadowOf(webView(portal)).getLastLoadedUrl());
	}

	@Test
	public void partnerAppsOpenWhenInstalledOrAreDownloaded() {
		launch();
		BackendServer.register("13900000505", "abc12345", "张三", "110101199003071233");
		BackendServer.menu("13900000505", "F1&F2&SZM1&SZM2");
		Activity home = logOnAs("13900000505", "abc12345");
		assertTrue(visibleTexts(home).containsAll(java.util.Arrays.asList("苏州生活", "139悦读")));

		// 苏州生活 is installed: the grid opens it
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.xwtech.szlife";
		shadowOf(app.getPackageManager()).installPackage(installed);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = "com.xwtech.szlife";
		main.activityInfo.name = "com.xwtech.szlife.MainActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.xwtech.szlife"), main);
		pressCell(home, R.string.szm1);
		assertEquals("com.xwtech.szlife", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// 139悦读 is not: the download is offered; cancelled, then accepted
		clickText("139悦读");
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(visibleTexts(offer.getWindow().getDecorView()).contains("您尚未安装该应用,点击确定进行下载"));
		answer("取消");
		assertTrue(!offer.isShowing());
		clickText("139悦读");
		answer("下载");
		for (int i = 0; i < 30 && !"下载完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
			settle();
		}
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("下载完成,点击安装。", done.extras.getString(Notification.EXTRA_TEXT));
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void readerScreensOnlyTheHostStartsSwipeAndBind() {
		launch();
		logOn("13900000506", "abc12345");
		// a balance query checks the reader in the jack (binding it to the account when asked)
		reader.swipeCard(CARD, CARD + "=30121010000000000", "");
		clickText("余额查询");
		bindReaderIfAsked();
		await("银行卡密码");
		enterPin(R.id.balance_input_password, "123456");
		click(R.id.balance_next);
		await("账户余额");
		click(R.id.back_btn);

		// TransitActivity hands its extras to the swipe screen: a credit card read for its number
		reader.swipeCard("4367420011223344555", "4367420011223344555=30121010000000000", "");
		start(new Intent(app, TransitActivity.class).putExtra("from_activity", CreditCardBackActivity.class.getName())
				.putExtra("brush_title", "creditCard").putExtra("onlyNeedPan", "right"));
		for (int i = 0; i < 10 && !(shown() instanceof CreditCardBackActivity); i++) {
			settle();
		}
		assertTrue(visibleTexts(shown()).contains("436742*********4555"));

		// DeviceBindActivity frees the reader bound to the account, or binds it
		java.util.Set<String> done = new java.util.HashSet<String>();
		for (int round = 0; round < 2; round++) {
			Activity bind = start(new Intent(app, DeviceBindActivity.class));
			String button = ((TextView) bind.findViewById(R.id.device_bind)).getText().toString();
			click(R.id.device_bind);
			String result = "点击绑定".equals(button) ? "刷卡器绑定成功" : "点击解除绑定".equals(button) ? "刷卡器解绑成功" : button;
			assertTrue(visibleTexts(await("成功")).contains(result));
			done.add(result);
		}
		assertEquals(2, done.size());
	}

	/** Logs on through the logon screen with an account the test set up at the backend. */
	private Activity logOnAs(String phone, String password) {
		start(new Intent(app, UserLogonActivity.class));
		type(R.id.account, phone);
		type(R.id.account_pass, password);
		return click(R.id.user_logon);
	}

	/** On TransInfoConfirmActivity: pays by card (swipe, PIN) as the card pipeline asks. */
	private void payByCard() {
		assertEquals(TransInfoConfirmActivity.class, shown().getClass());
		reader.swipeCard(CARD, CARD + "=30121010000000000", "");
		click(R.id.payment_brush);
		bindReaderIfAsked();
		await("确认支付");
		enterPin(R.id.pin, "123456");
		click(R.id.confirm_order);
	}

	/** The first card job of an account binds the reader to it (the app asks). */
	private void bindReaderIfAsked() {
		for (int i = 0; i < 10; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			String texts = dialog != null && dialog.isShowing() ? visibleTexts(dialog.getWindow().getDecorView()).toString() : "";
			if (texts.contains("是否进行绑定")) {
				answer("确定");
				return;
			}
			if (texts.contains("请刷卡") || !(shown() instanceof TransInfoConfirmActivity) && i > 2) {
				return;
			}
			settle();
		}
	}

	/** A Cordova screen: the host has finished loading its page (the bridge is in place). */
	private ShadowWebView pageLoaded(Activity activity) {
		ShadowWebView web = shadowOf(webView(activity));
		web.performSuccessfulPageLoadClientCallbacks();
		settle();
		return web;
	}

	private static WebView webView(Activity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** What the page's script does: cordova.exec(…, "PhoneGapPlugin", action, args) through the native bridge; returns the answer it got so far. */
	private String call(Activity activity, String action, String callbackId, String args) throws Exception {
		ShadowWebView web = shadowOf(webView(activity));
		Object bridge = web.getJavascriptInterface("cordovaNative");
		bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class)
				.invoke(bridge, "PhoneGapPlugin", action, callbackId, args);
		settle();
		return web.getLastEvaluatedJavascript();
	}

	/** Lets the app run until the page got the answer to this call. */
	private String answerTo(ShadowWebView web, String callbackId) {
		for (int i = 0; i < 30 && !String.valueOf(web.getLastEvaluatedJavascript()).contains("(\"" + callbackId + "\""); i++) {
			settle();
		}
		return web.getLastEvaluatedJavascript();
	}

	/** Presses the dialog button but keeps what it started unopened (another app's screen). */
	private void answerKeeping(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, button, android.view.View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a home-grid cell, leaving the screen it starts (another app's) unopened. */
	private static void pressCell(Activity home, int title) {
		android.view.View cell = home.findViewById(title);
		android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) cell.getParent();
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page the web view was given, as the server sends it. */
	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
