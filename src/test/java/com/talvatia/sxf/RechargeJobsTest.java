package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.talvatia.sxf.activity.AirOrderConfirmActivity;
import com.talvatia.sxf.activity.CreditCardBackConfirmActivity;
import com.talvatia.sxf.activity.GameRechargeActivity;
import com.talvatia.sxf.activity.GameRechargeConfirmActivity;
import com.talvatia.sxf.activity.LotteryRechargeConfirmActivity;
import com.talvatia.sxf.activity.MobileRechargeActivity;
import com.talvatia.sxf.activity.MobileRechargeConfirmActivity;
import com.talvatia.sxf.activity.QmoneyRechargeConfirmActivity;
import com.talvatia.sxf.activity.SaleTransferConfirmActivity;
import com.talvatia.sxf.activity.SaleTransferShowActivity;
import com.talvatia.sxf.activity.TransInfoConfirmActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.activity.WaterCostActivity;
import com.talvatia.sxf.activity.WaterCostPayoffActivity;
import com.talvatia.sxf.model.ContactInfoModel;
import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;
import com.talvatia.sxf.request.QuickPayCallback;
import com.talvatia.sxf.request.TradeCallback;
import com.talvatia.sxf.request.TradeQueryRequest;
import com.talvatia.sxf.request.TransactionNavigator;
import com.talvatia.sxf.stub.BackendServer;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mobile, Q-money and game recharge and utility bills, each from its cell on the home grid, and
 * the older confirm-and-pay screens that nothing in the app starts, started by the host.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest extends Host {

	/** The phone's contacts app: contact 7, whose number is stored the way phones store it, and contacts with no number. */
	public static class ContactsApp extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { Contacts._ID });
				c.addRow(new Object[] { uri.getLastPathSegment() });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER });
			if ("7".equals(args[0])) {
				c.addRow(new Object[] { "+86 138-0013-8009" });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void mobileRechargeFromContactsByCardThenRememberedNumberByAccountBalance() {
		Robolectric.setupContentProvider(ContactsApp.class, "com.android.contacts");
		launch();
		logOnWithBalance("13800138001", 100000);
		Activity a = clickText("手机充值");
		assertEquals(MobileRechargeActivity.class, a.getClass());
		// the confirm number left empty: the app's length check speaks
		type(R.id.again_recharge_phone_number, "");
		click(R.id.recharge_phone_next);
		assertTrue(said(), said().contains("确认手机号码"));
		// 通讯录: a contact with no number picked leaves the screen and its number fields as they were
		String number = text(R.id.recharge_phone_number);
		click(R.id.btn_refresh);
		answerPick(new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI), Uri.withAppendedPath(Contacts.CONTENT_URI, "8"));
		assertEquals(MobileRechargeActivity.class, shown().getClass());
		assertEquals(number, text(R.id.recharge_phone_number));
		assertEquals("", text(R.id.again_recharge_phone_number));
		// 通讯录: the contacts app answers the pick with a contact
		click(R.id.btn_refresh);
		answerPick(new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI), Uri.withAppendedPath(Contacts.CONTENT_URI, "7"));
		assertEquals("13800138009", text(R.id.recharge_phone_number));
		assertEquals("13800138009", text(R.id.again_recharge_phone_number));
		tap(R.id.recharge_money_50);
		a = click(R.id.recharge_phone_next);
		assertEquals(TransInfoConfirmActivity.class, a.getClass());
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("充值号码：13800138009\n充值金额：¥50.00"));
		a = payByCard();
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("手机充值成功"));
		// next time the number is offered in the list under the number field
		click(R.id.success_confirm);
		clickText("手机充值");
		type(R.id.recharge_phone_number, "138");
		click(R.id.show_list);
		pick("13800138009");
		assertEquals("13800138009", text(R.id.again_recharge_phone_number));
		tap(R.id.recharge_money_100);
		click(R.id.recharge_phone_next);
		// 帐户余额支付 with the pay password
		click(R.id.payment_fuiouacc);
		type(R.id.account_pin, "abc12345");
		a = click(R.id.confirm_order);
		assertEquals(TransSuccessActivity.class, a.getClass());
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("充值号码：13800138009\n充值金额：¥100.00"));
	}

	@Test
	public void qmoneyRechargeByQuickPayWithANewlyBoundCard() {
		launch();
		logOnWithBalance("13800138002", 0);
		clickText("Q币充值");
		type(R.id.recharge_qq_number, "1234");
		type(R.id.again_recharge_qq_number, "1234");
		click(R.id.recharge_qq_next);
		assertTrue(said(), said().contains("QQ号码"));
		type(R.id.recharge_qq_number, "123456789");
		type(R.id.again_recharge_qq_number, "123456789");
		tap(R.id.recharge_money_50);
		click(R.id.recharge_qq_next);
		// 快捷支付: no card bound yet, so the app binds one (card no., holder, reserved phone, SMS, pay password)
		click(R.id.payment_quickpay);
		keys(R.id.quick_pay_input_card, "6222020200112233446");
		click(R.id.verify_card_next);
		type(R.id.user_name, "张三");
		type(R.id.identity_card, "110101199003071233");
		type(R.id.mobile_no, "13800138002");
		tap(R.id.read_talvatia_xieyi);
		click(R.id.bind_card_submit);
		type(R.id.editText_sms, BackendServer.smsCode("13800138002"));
		type(R.id.new_account_pass, "123456");
		click(R.id.bt_sumbit);
		assertTrue(said(), said().contains("绑卡成功"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		Activity a = settle();
		assertEquals(TransInfoConfirmActivity.class, a.getClass());
		// with the card bound: pay with its SMS code and the pay password
		click(R.id.payment_quickpay);
		click(R.id.repeat_get_sms);
		type(R.id.sms_edittext, BackendServer.smsCode("13800138002"));
		type(R.id.pin, "123456");
		a = click(R.id.quick_pay_confirm_button);
		assertEquals(TransSuccessActivity.class, a.getClass());
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("Q币充值成功"));
	}

	@Test
	public void gameRechargeFromTheGameTablesByCard() {
		launch();
		logOnWithBalance("13800138003", 0);
		Activity a = clickText("游戏点卡");
		assertEquals(GameRechargeActivity.class, a.getClass());
		// game and face value from the local game tables, count from 1 to 10
		clickText("完美一卡通");
		clickText("网易一卡通");
		clickText("50元/50点");
		clickText("15元/15点");
		clickText("1");
		clickText("3");
		type(R.id.again_recharge_phone_number, "13800138033");
		click(R.id.game_next);
		assertTrue(said(), said().contains("两次输入的手机号码不一致"));
		answer("确认");
		type(R.id.recharge_phone_number, "13800138033");
		type(R.id.again_recharge_phone_number, "13800138033");
		a = click(R.id.game_next);
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("13800138033\n游戏名称：网易一卡通\n购买数量：3\n充值金额：¥45.00"));
		a = payByCard();
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("游戏点卡充值成功"));
	}

	@Test
	public void waterBillForATypedAccountByAccountBalanceThenPickedFromSavedAccounts() {
		launch();
		logOnWithBalance("13800138004", 100000);
		clickText("生活缴费");
		Activity a = click(R.id.water_cost_btn);
		assertEquals(WaterCostActivity.class, a.getClass());
		// province and company from the local tables, the company table as the logon brought it
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("北京, 缴费单位, 北京市自来水集团, 户号"));
		type(R.id.payment_account, "0012345678");
		a = click(R.id.water_next);
		// b07: the bill; this company takes more than is owed (prepayment)
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("欠费金额：, ¥166.78"));
		keys(R.id.pay_money, "1");
		click(R.id.water_next);
		assertTrue(said(), said().contains("充值金额不能小于欠费金额"));
		answer("确定");
		keys(R.id.pay_money, "9000");
		a = click(R.id.water_next);
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("缴费账户:0012345678\n缴费类型:水费      \n缴费金额:¥190.00"));
		click(R.id.payment_fuiouacc);
		type(R.id.account_pin, "abc12345");
		a = click(R.id.confirm_order);
		assertEquals(TransSuccessActivity.class, a.getClass());
		// b08 paid the bill: asked again it owes nothing
		click(R.id.success_confirm);
		clickText("生活缴费");
		a = click(R.id.water_cost_btn);
		assertEquals("0012345678", text(R.id.payment_account));
		// the saved accounts: tapping the field clears it and lists them
		inFront();
		click(R.id.payment_account);
		pick("0012345678");
		a = click(R.id.water_next);
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("欠费金额：, ¥0.00"));
	}

	@Test
	public void billBarCodeScannedWithTheCameraPaidByCard() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		launch();
		logOnWithBalance("13800138005", 0);
		clickText("生活缴费");
		click(R.id.water_cost_btn);
		clickText("北京");
		clickText("江苏");
		assertEquals(View.VISIBLE, shown().findViewById(R.id.camera_img_bt).getVisibility());
		// 扫描条码: the camera sees the bill's bar code
		Activity a = click(R.id.camera_img_bt);
		assertEquals(CaptureActivity.class, a.getClass());
		showToCamera(a, "320500123456789012");
		assertEquals(WaterCostActivity.class, shown().getClass());
		assertEquals("320500123456789012", text(R.id.payment_account));
		a = click(R.id.water_next);
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("欠费金额：, ¥300.12"));
		keys(R.id.pay_money, "30012");
		click(R.id.water_next);
		a = payByCard();
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("缴费账户:320500123456789012"));
	}

	@Test
	public void olderRechargeConfirmScreensStartedByTheHost() {
		launch();
		logOnWithBalance("13800138006", 0);
		// 手机充值 (b05): a PIN too short is refused, then the right one pays
		String[] s = serial("b05", "5000", "13800138066");
		Activity a = start(swiped(MobileRechargeConfirmActivity.class, s).putExtra("edlta_phone_number", "13800138066")
				.putExtra("edlta_phone_money", "5000"));
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("充值号码：13800138066\n充值金额：¥50.00"));
		enterPin(R.id.pin, "123");
		click(R.id.confirm_order);
		assertTrue(said(), said().contains("密码长度不正确"));
		answer("确定");
		paid(TransSuccessActivity.class, "手机充值成功");
		// Q币充值 (b06)
		s = serial("b06", "2000", "10001");
		start(swiped(QmoneyRechargeConfirmActivity.class, s).putExtra("edlta_qq_number", "10001").putExtra("edlta_qq_money", "2000"));
		paid(TransSuccessActivity.class, "Q币充值成功");
		// 游戏点卡 (b14): 3 cards of 15 yuan
		s = serial("b14", "4500", "13800138066");
		start(swiped(GameRechargeConfirmActivity.class, s).putExtra("edlta_phone_number", "13800138066").putExtra("order_money", "4500")
				.putExtra("game_code", "300101").putExtra("game_num", "3").putExtra("game_name", "网易一卡通").putExtra("game_price", "1500"));
		paid(TransSuccessActivity.class, "游戏点卡成功");
		// 彩票投注 (c04): the 3D issue on sale, as the lottery centre shows it
		click(R.id.success_confirm);
		a = clickText("彩票中心");
		Matcher issue = Pattern.compile("福彩3D[^第]*第(\\d+)期").matcher(visibleTexts(a).toString());
		assertTrue(visibleTexts(a).toString(), issue.find());
		s = serial("c04", "400", "");
		start(swiped(LotteryRechargeConfirmActivity.class, s).putExtra("lottery_no", "3d").putExtra("lottery_batch_code", issue.group(1))
				.putExtra("lottery_bet_num", "1").putExtra("lottery_bet_multiples", "2").putExtra("lottery_bet_num_content", "1,2,3")
				.putExtra("lottery_amt", "400"));
		paid(TransSuccessActivity.class, "投注成功");
	}

	/** Two PINs sent for encryption before the first comes back: each screen gets its own answer. */
	@Test
	public void twoPinEncryptionsAnswerTheirOwnCallers() throws InterruptedException {
		final List<String> answers = new java.util.ArrayList<String>();
		for (final String caller : new String[] { "first", "second" }) {
			BackgroundWorker.getInstance().submit(new com.talvatia.sxf.util.ResultCallback() {
				public void onResult(int code, String data) {
					answers.add(caller + " " + code);
				}
			}, "123456");
		}
		for (int i = 0; i < 100 && answers.size() < 2; i++) {
			Thread.sleep(50);
			settle();
		}
		assertTrue(answers.toString(), answers.contains("first 1") && answers.contains("second 1"));
	}

	@Test
	public void olderPaymentConfirmScreensStartedByTheHost() {
		launch();
		logOnWithBalance("13800138007", 0);
		// 信用卡还款 (b04)
		String[] s = serial("b04", "30000", "4367420011223344555");
		start(swiped(CreditCardBackConfirmActivity.class, s).putExtra("credit_card_no", "4367420011223344555")
				.putExtra("credit_back_money", "30000").putExtra("credit_back_msg", "还款").putExtra("chargeSale", s[1])
				.putExtra("transfer_to_card_user_name", "李四"));
		paid(TransSuccessActivity.class, "成功");
		// 生活缴费 (b08) of the bill b07 gives
		String[] bill = bill("GD0201", "0000054321");
		s = serial("b08", bill[0], "0000054321");
		start(swiped(WaterCostPayoffActivity.class, s).putExtra("AMOUNT", bill[0]).putExtra("TRACE_NO", bill[1])
				.putExtra("UNIT_NO", "GD0201").putExtra("PAYMENT_ACCOUNT", "0000054321").putExtra("PAYMENT_TYPE", 1));
		paid(SaleTransferShowActivity.class, "¥" + bill[0].substring(0, bill[0].length() - 2) + "." + bill[0].substring(bill[0].length() - 2));
		// 转账 (b22 request): the payer's name is asked, then the receipt screen
		s = serial("b22", "12300", "6222020200112233446");
		start(swiped(SaleTransferConfirmActivity.class, s).putExtra("SECURITY_CHECK_TYPE", "1").putExtra("transfer_to_card_no", "6222020200112233446")
				.putExtra("transfer_to_card_user_name", "李四").putExtra("transfer_to_money", "12300").putExtra("chargeSale", s[1]));
		type(R.id.rool_out_name, "王五");
		paid(SaleTransferShowActivity.class, "¥123.00");
		// 机票 (b13): one passenger on a flight chosen before
		PaymentDetailModel flight = new PaymentDetailModel();
		flight.setFlightNo("CA1501");
		flight.setFlightDate("CA");
		flight.setFromCity("PEK");
		flight.setToCity("SHA");
		flight.setAirline("0800");
		flight.setArrivalTime("1010");
		ProductInfoModel seat = new ProductInfoModel();
		seat.setName("Y");
		ContactInfoModel contact = new ContactInfoModel();
		contact.setName("张三");
		contact.setPhone("13800138007");
		contact.setEmail("");
		HashMap<String, String> passengers = new HashMap<String, String>();
		passengers.put("110101199003071233", "张三");
		s = serial("b13", "65000", "");
		start(swiped(AirOrderConfirmActivity.class, s).putExtra("contactMan", contact).putExtra("goDate", "2026-12-30")
				.putExtra("AirLineCflightsModel", flight).putExtra("AirLineCseatsModel", seat).putExtra("cpassengerInfos", passengers)
				.putExtra("amount", 650f));
		paid(TransSuccessActivity.class, "航班：CA1501");
	}

	/** 刷卡支付 on the confirm screen: the reader in the jack is bound to the account (its first card job), the card swiped, its PIN entered. */
	private Activity payByCard() {
		reader.swipeCard("6228480010987654323", "6228480010987654323=30121010000000000", "");
		click(R.id.payment_brush);
		await("是否进行绑定");
		answer("确定");
		await("确认支付");
		enterPin(R.id.card_pin, "123456");
		click(R.id.confirm_order);
		return await("成功");
	}

	/** b12 for the payment that follows (as the screen before an old confirm screen asked it): serial, fee, date. */
	private String[] serial(String code, String amount, String ino) {
		final String[] got = new String[3];
		TransactionNavigator.quickPay(code, amount, ino, new QuickPayCallback() {
			public void onComplete(String rcd, String rDesc, String ssn, String fee, String rDt, String ast) {
				assertEquals(rDesc, "0000", rcd);
				got[0] = ssn;
				got[1] = fee;
				got[2] = rDt;
			}
		});
		settle();
		return got;
	}

	/** b07 for a utility account: the amount owed and the bill's serial. */
	private String[] bill(String company, String account) {
		final String[] got = new String[2];
		TradeQueryRequest query = new TradeQueryRequest();
		query.setCallback(new TradeCallback() {
			public void onTradeResult(String rcd, String rDesc, String amount, String ossn) {
				assertEquals(rDesc, "0000", rcd);
				got[0] = amount;
				got[1] = ossn;
			}
		});
		query.setLoginId("13800138007");
		query.setTxnType("1");
		query.setMerchantCode(company);
		query.setGoodsNum(account);
		query.send();
		settle();
		return got;
	}

	/** An old confirm screen as the swipe screen would start it: the card swiped, the serial and date from b12. */
	private Intent swiped(Class<? extends Activity> screen, String[] serial) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("roolOutPan", "6228480010987654323")
				.putExtra("roolOutMsr", "6228480010987654323=30121010000000000").putExtra("transfer_ossn", serial[0])
				.putExtra("transfer_date", serial[2]);
	}

	/** Enters the card PIN on the screen on top and confirms; the screen that follows shows this. */
	private void paid(Class<? extends Activity> result, String shows) {
		enterPin(R.id.pin, "123456");
		click(R.id.confirm_order);
		Activity a = await(shows);
		assertEquals(result, a.getClass());
	}

	/** An account with real name, pay password and this balance (fen) at the backend, logged on through the logon screen. */
	private Activity logOnWithBalance(String phone, long balance) {
		BackendServer.register(phone, "abc12345", "张三", "110101199003071233");
		BackendServer.verify(phone, balance);
		start(new Intent(RuntimeEnvironment.getApplication(), UserLogonActivity.class));
		type(R.id.account, phone);
		type(R.id.account_pass, "abc12345");
		return click(R.id.user_logon);
	}

	/**
	 * The host's camera: the preview surface comes up, and the next preview frame the app asks
	 * for shows a Code 128 bar code of this text (NV21: the luminance plane, then grey chroma).
	 */
	private void showToCamera(Activity capture, String barcode) {
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		BitMatrix code = new Code128Writer().encode(barcode, BarcodeFormat.CODE_128, size.width, size.height / 2);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				int codeY = y - size.height / 4;
				boolean black = codeY >= 0 && codeY < code.getHeight() && code.get(x, codeY);
				frame[y * size.width + x] = (byte) (black ? 0 : 255);
			}
		}
		((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);
		settle();
	}

	/** The window of the screen on top is shown and has the focus, as Android makes it for the activity in front. */
	private void inFront() {
		android.view.ViewRootImpl root = shown().getWindow().getDecorView().getViewRootImpl();
		root.dispatchAppVisibility(true);
		((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** Presses a view that only reports a change of state (a radio button, a check box). */
	private Activity tap(int id) {
		shown().findViewById(id).performClick();
		return settle();
	}

	/** The text in a plain or a labelled field of the screen. */
	private String text(int id) {
		View view = shown().findViewById(id);
		while (!(view instanceof TextView)) {
			view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
		}
		return ((TextView) view).getText().toString();
	}

	/** What the app said last: the dialog showing, else the latest toast. */
	private String said() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return visibleTexts(dialog.getWindow().getDecorView()).toString();
		}
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Another app answers the screen's request (started for a result) with this data, as Android delivers it. */
	private Activity answerPick(Intent asked, Uri data) {
		shadowOf(shown()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(data));
		return settle();
	}

	/** Presses the entry with this text in the drop-down list showing over the screen. */
	private Activity pick(String entry) {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(shown().getSystemService(Context.WINDOW_SERVICE))).getViews();
		View row = find(windows.get(windows.size() - 1), entry);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return settle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
