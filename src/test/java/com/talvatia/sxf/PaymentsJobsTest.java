package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvatia.sxf.activity.BalanceShowActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.OrderPayActivity;
import com.talvatia.sxf.activity.RechargeCodePayActivity;
import com.talvatia.sxf.activity.SaleTransferActivity;
import com.talvatia.sxf.activity.SelectOfterCardActivity;
import com.talvatia.sxf.activity.TransFailedActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.stub.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Card payments, each job from its start in the running app through the payment
 * pipeline (fee query b12, confirmation, reader check, swipe on the stand-in reader, PIN) to the
 * screen that ends it. Loan repayment runs from the loan page in WebJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsJobsTest extends Host {

	/** Cards the backend knows (BIN and Luhn): ICBC and ABC debit, CCB credit (also in the app's card-BIN table). */
	static final String PAYEE = "6222020200112233446", PAYER = "6228480010987654323", CREDIT = "4367420011223343";

	/** The person pulls the reader out of the jack when done: the app closes it and forgets it. */
	@After
	public void unplugReader() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
		settle();
	}

	@Test
	public void transferToASwipedCard() {
		home("13916000001");
		grid(R.string.sale_transfer);
		swipeCard(PAYEE);
		Activity form = ready(R.id.brush_card, "622202*********3446");
		assertEquals(SaleTransferActivity.class, form.getClass());
		keys(R.id.sale_transfer_amount, "10000");
		click(R.id.sale_transfer_next);
		assertTrue(dialogTexts(), dialogTexts().contains("收款人姓名不能为空"));
		answer("确定");
		type(R.id.rool_in_name, "李四");
		String order = texts(ready(R.id.sale_transfer_next, "请选择支付方式"));
		assertTrue(order, order.contains("收款银行：中国工商银行") && order.contains("手续费：¥2.00"));
		payByCard(PAYER, "王五");
		Activity done = await("转账成功");
		assertEquals(TransSuccessActivity.class, done.getClass());
		assertTrue(texts(done), texts(done).contains("转账成功, 收款银行：中国工商银行"));
	}

	@Test
	public void balanceOfASwipedCardAndItsShortcuts() {
		home("13916000002");
		swipeCard(PAYER);
		ready(new Runnable() {
			public void run() {
				grid(R.string.balance);
			}
		}, "银行卡密码");
		enterPin(R.id.balance_input_password, "123");
		click(R.id.balance_next);
		assertTrue(dialogTexts(), dialogTexts().contains("密码长度不正确，请输入6位密码"));
		answer("确定");
		enterPin(R.id.balance_input_password, "123456");
		click(R.id.balance_next);
		Activity shown = await("账户余额");
		assertEquals(BalanceShowActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("6228480010987654323, 开户银行:, 中国农业银行, 账户余额:, ¥10000.00"));
		assertEquals(SaleTransferActivity.class, click(R.id.sale_transfer).getClass());
	}

	@Test
	public void creditCardRepaymentToANewCardThenToTheSavedOne() {
		home("13916000003");
		assertEquals(SelectOfterCardActivity.class, grid(R.string.credit_card_transfer).getClass());
		click(R.id.select_new_card);
		keys(R.id.credit_card_no, CREDIT);
		keys(R.id.again_credit_card_no, CREDIT);
		click(R.id.credit_card_next);
		assertTrue(dialogTexts(), dialogTexts().contains("信用卡还款金额不能为空"));
		answer("确定");
		keys(R.id.input_back_credit_money, "50000");
		String order = texts(ready(R.id.credit_card_next, "请选择支付方式"));
		assertTrue(order, order.contains("收款银行：中国建设银行\n信用卡号：436742******3343\n金额：¥500.00"));
		payByCard(PAYER, "王五");
		await("信用卡还款成功");

		// the card is saved now: picked from the list it is shown masked and paid to in full
		click(R.id.success_confirm);
		grid(R.string.credit_card_transfer);
		ListView saved = (ListView) await("4367 4200 1122 3343").findViewById(R.id.card_list);
		saved.performItemClick(saved.getChildAt(0), 0, 0);
		settle();
		keys(R.id.input_back_credit_money, "20000");
		ready(R.id.credit_card_next, "请选择支付方式");
		payByCard(PAYER, "王五");
		await("信用卡还款成功");

		// and deleted from the list
		click(R.id.success_confirm);
		grid(R.string.credit_card_transfer);
		ListView cards = (ListView) await("4367 4200 1122 3343").findViewById(R.id.card_list);
		// the row swiped open, then a tap on the list below the rows: the list goes on working
		long t = SystemClock.uptimeMillis();
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 30, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 36, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 36, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 36, 0));
		settle();
		assertTrue(cards.getChildAt(0).getScrollX() > 100);
		cards.dispatchTouchEvent(MotionEvent.obtain(t + 40, t + 40, MotionEvent.ACTION_DOWN, 150, cards.getHeight() - 10, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t + 40, t + 50, MotionEvent.ACTION_UP, 150, cards.getHeight() - 10, 0));
		settle();
		clickText("删除");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(shown()), !texts(shown()).contains("4367"));
	}

	@Test
	public void cashSweepPaysAMerchantOrder() {
		home("13916000004");
		grid(R.string.merchant_service);
		clickText("订单提款");
		keys(R.id.cash_sweep_order_pay_no, "2024010112");
		click(R.id.cash_sweep_bt_ok);
		assertTrue(dialogTexts(), dialogTexts().contains("应该为14位,当前长度小于14位"));
		answer("确定");
		keys(R.id.cash_sweep_order_pay_no, "3456");
		click(R.id.cash_sweep_bt_ok);
		String order = texts(await("请选择支付方式"));
		assertTrue(order, order.contains("订单金额：¥235.56") && order.contains("订单号：20240101123456"));
		swipeCard(PAYER);
		ready(R.id.payment_brush, "确认支付");
		enterPin(R.id.pin, "123456");
		Activity done = click(R.id.confirm_order);
		done = await("确定");
		assertTrue(texts(done), texts(done).contains("订单支付成功, 订单金额：¥235.56\n手续费：¥1.17"));
	}

	@Test
	public void friendCollectionWithTheSignature() {
		launch();
		BackendServer.register("13916000005", "abc123", "张三", "110101199003071233");
		BackendServer.realName("13916000005");
		start(new Intent(RuntimeEnvironment.getApplication(), UserLogonActivity.class));
		type(R.id.account, "13916000005");
		type(R.id.account_pass, "abc123");
		click(R.id.user_logon);
		grid(R.string.friend_collection);
		keys(R.id.roolin_card_no, PAYEE);
		click(R.id.next_step);
		await("收款金额");
		keys(R.id.collection_amount, "30000");
		click(R.id.btn_next);
		String order = texts(await("请选择支付方式"));
		assertTrue(order, order.contains("收款金额：¥300.00\n手续费：¥1.50"));
		swipeCard(PAYER);
		ready(R.id.payment_brush, "确认收款");
		type(R.id.rool_out_name, "王五");
		type(R.id.id_card_text, "110101199003071233");
		enterPin(R.id.pin, "123456");
		click(R.id.confirm_order);
		assertTrue(dialogTexts(), dialogTexts().contains("请进行电子签名"));
		answer("确定");
		sign(click(R.id.layout_signature));
		click(R.id.sign_btn_ok);
		click(R.id.confirm_order);
		Activity done = await("确定");
		assertTrue(texts(done), texts(done).contains("熟人收款成功, 收款金额：¥300.00\n手续费：¥1.50"));
	}

	@Test
	public void orderPayAndRechargeCodePayStartedByTheHost() {
		home("13916000006");
		start(new Intent(shown(), OrderPayActivity.class));
		keys(R.id.order_pay_no, "2024010112345678");
		keys(R.id.order_pay_no_ok, "2024010112345678");
		keys(R.id.input_order_pay_money, "60000");
		click(R.id.order_pay_bt_ok);
		assertTrue(dialogTexts(), dialogTexts().contains("单笔订单限额500元"));
		answer("确定");
		for (int i = 0; i < 5; i++) {
			// the person deletes the amount key by key
			shown().findViewById(R.id.input_order_pay_money).findViewById(R.id.prompt_edit_text)
					.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		}
		keys(R.id.input_order_pay_money, "12345");
		click(R.id.order_pay_bt_ok);
		await("请选择支付方式");
		swipeCard(PAYER);
		ready(R.id.payment_brush, "确认支付");
		enterPin(R.id.pin, "123456");
		click(R.id.order_pay_bt_ok);
		assertTrue(texts(await("确定")).contains("订单支付成功, 订单号：2024010112345678\n支付金额：¥123.45"));

		click(R.id.success_confirm);
		start(new Intent(shown(), RechargeCodePayActivity.class));
		keys(R.id.code_pay_money, "5000");
		click(R.id.code_pay_bt_next);
		await("请选择支付方式");
		ready(R.id.payment_brush, "确认支付");
		enterPin(R.id.pin, "123456");
		click(R.id.order_pay_bt_ok);
		assertTrue(texts(await("确定")).contains("充值码支付成功, 手机号码：13916000006\n充值金额：¥50.00"));
	}

	@Test
	public void eBusinessCardBoughtByCard() {
		home("13916000007");
		grid(R.string.e_business_card);
		String form = texts(await("京东E卡"));
		assertTrue(form, form.contains("电商卡面额：, 100, 购买数量：, 1, 手机号码：, 13916000007"));
		type(R.id.recharge_phone_number, "1391600");
		click(R.id.e_business_card_next);
		assertTrue(dialogTexts(), dialogTexts().contains("手机号码应该为11位"));
		answer("确定");
		type(R.id.recharge_phone_number, "13916000077");
		click(R.id.e_business_card_next);
		String order = texts(await("请选择支付方式"));
		assertTrue(order, order.contains("接收卡密手机号：13916000077\n卡种：京东E卡\n兑换金额：¥100.00\n支付金额：¥98.00, 请选择支付方式, 刷卡支付, 快捷支付"));
		payByCard(PAYER, "王五");
		assertEquals(TransSuccessActivity.class, await("成功").getClass());
	}

	@Test
	public void failedPaymentsEndOnTheFailureScreenOrOfferARetry() {
		home("13916000008");
		grid(R.string.sale_transfer);
		keys(R.id.roolin_card_no, PAYEE);
		keys(R.id.again_roolin_card_no, PAYEE.substring(0, 18) + "7");
		type(R.id.rool_in_name, "李四");
		keys(R.id.sale_transfer_amount, "100");
		click(R.id.sale_transfer_next);
		assertTrue(dialogTexts(), dialogTexts().contains("两次输入的转入卡号不一致，请重新输入"));
		answer("确定");

		// a card the bank does not know: the fee query fails and the failure screen leads home
		type(R.id.roolin_card_no, "");
		keys(R.id.roolin_card_no, PAYEE.substring(0, 18) + "7");
		Activity failed = ready(R.id.sale_transfer_next, "失败");
		assertEquals(TransFailedActivity.class, failed.getClass());
		assertTrue(texts(failed), texts(failed).contains("转账汇款失败, 转入卡号无效"));
		assertEquals(IndexActivity.class, click(R.id.success_confirm).getClass());

		// more than the paying card holds (¥10000.00): the payment fails and offers to pay again
		grid(R.string.sale_transfer);
		keys(R.id.roolin_card_no, PAYEE);
		keys(R.id.again_roolin_card_no, PAYEE);
		type(R.id.rool_in_name, "李四");
		keys(R.id.sale_transfer_amount, "1000000");
		ready(R.id.sale_transfer_next, "请选择支付方式");
		payByCard(PAYER, "王五");
		await("重新支付");
		assertTrue(dialogTexts(), dialogTexts().contains("余额不足, 返回首页, 重新支付"));
		assertEquals(SaleTransferActivity.class, answer("重新支付").getClass());
	}

	// ------------------------------------------------------------------ a person's steps

	/** A new account logged on, on the home screen. */
	private void home(String phone) {
		launch();
		assertEquals(IndexActivity.class, logOn(phone, "abc123").getClass());
	}

	/** The card the person swipes whenever the reader asks for one. */
	private void swipeCard(String card) {
		reader.swipeCard(card, card + "=30121010000000000", "");
	}

	/** Presses a button whose screen checks the reader first, and waits for the screen showing this text (see the other ready). */
	private Activity ready(final int button, String text) {
		return ready(new Runnable() {
			public void run() {
				click(button);
			}
		}, text);
	}

	/**
	 * Does what starts a reader check, and waits for the screen showing this text. A reader this
	 * account has not used yet is bound on the way, as its dialog offers; when the app says the
	 * check failed (it allows the reader a few seconds to answer), the person tries again.
	 */
	private Activity ready(Runnable press, String text) {
		press.run();
		boolean wasFailed = false;
		for (int i = 0; i < 60; i++) {
			Activity shown = settle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			boolean failed = dialog != null && dialogTexts().contains("刷卡器检测失败，请重试");
			if (dialog != null && dialog.isShowing() && dialogTexts().contains("该用户和当前刷卡器未绑定,是否进行绑定?")) {
				answer("确定");
			} else if (texts(shown).contains(text)) {
				return shown;
			} else if (failed && !wasFailed) {
				press.run();
			}
			wasFailed = failed;
		}
		throw new IllegalStateException("never shown: " + text + " on " + texts(shown()) + " " + dialogTexts());
	}

	/** Pays by card on the confirmation screen: swipes this card, enters its PIN (and the holder's name when asked), confirms. */
	private void payByCard(String card, String name) {
		swipeCard(card);
		ready(R.id.payment_brush, "确认支付");
		// a card new to the backend, or a large amount, asks for the holder's name (and ID)
		if (shown().findViewById(R.id.user_info).getVisibility() == View.VISIBLE) {
			type(R.id.user_name, name);
		}
		if (shown().findViewById(R.id.id_card).getVisibility() == View.VISIBLE) {
			type(R.id.id_card, "110101199003071233");
		}
		enterPin(R.id.card_pin, "123456");
		click(R.id.confirm_order);
	}

	/** Signs on the signature screen with one stroke. */
	private static void sign(Activity pad) {
		ViewGroup tablet = (ViewGroup) pad.findViewById(R.id.tablet_view);
		View canvas = tablet.getChildAt(tablet.getChildCount() - 1);
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
	}

	private static String texts(Activity activity) {
		return visibleTexts(activity).toString();
	}

	private static String dialogTexts() {
		return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}
}
