package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.MessageDetailActivity;
import com.talvatia.sxf.activity.QuickPayMyCardActivity;
import com.talvatia.sxf.activity.TalvatiaAccReflectActivity;
import com.talvatia.sxf.activity.TalvatiaAccTransactionRecordListActivity;
import com.talvatia.sxf.activity.TransInfoDetailActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.activity.UserManagerActivity;
import com.talvatia.sxf.file.FileUtil;
import com.talvatia.sxf.stub.BackendServer;
import com.talvatia.sxf.view.PromptAmountEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

/**
 * The account's money jobs (top-up, withdrawal, account history, quick-pay cards) from the account
 * centre, and the sliding menu's transaction records, messages, app info and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccMoneyJobsTest extends Host {

	private static final String CARD = "6222020200112233446";

	/** Logs on with an account the backend holds as real-name checked, with a pay password and this balance (fen). */
	private Activity logOnVerified(String phone, long balance) {
		BackendServer.register(phone, "abc123", "张三", "110101199003071233");
		BackendServer.verify(phone, balance);
		launch();
		start(new Intent(RuntimeEnvironment.getApplication(), UserLogonActivity.class));
		type(R.id.account, phone);
		type(R.id.account_pass, "abc123");
		return click(R.id.user_logon);
	}

	private Activity accountCentre() {
		return start(new Intent(RuntimeEnvironment.getApplication(), UserManagerActivity.class));
	}

	private Activity menu(int item) {
		((IndexActivity) shown()).getSlidingMenu().toggle();
		settle();
		return click(item);
	}

	private static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? visibleTexts(dialog.getWindow().getDecorView()).toString() : "";
	}

	/** Presses the delete key until the amount field shows nothing typed. */
	private void clearAmount(int id) {
		EditText box = ((PromptAmountEditText) shown().findViewById(id)).getEditText();
		while (!"¥0.00".equals(box.getText().toString())) {
			box.getText().delete(box.length() - 1, box.length());
		}
	}

	private Activity withdraw(String amount) {
		return withdraw(CARD, amount);
	}

	private Activity withdraw(String card, String amount) {
		type(R.id.credit_card_no, card);
		type(R.id.again_credit_card_no, card);
		keys(R.id.input_back_credit_money, amount);
		type(R.id.pin, "123456");
		return click(R.id.confirm_order);
	}

	@Test
	public void topUpBySwipeRaisesTheBalanceOnTheAccountCentre() {
		launch();
		logOn("13810000001", "abc123");
		accountCentre();
		clickText("帐户充值");
		shown().findViewById(R.id.read_talvatia_xieyi).performClick();
		keys(R.id.input_back_credit_money, "500001");
		click(R.id.credit_card_next);
		assertTrue(dialogTexts(), dialogTexts().contains("充值金额不能大于5000元"));
		answer("确定");

		clearAmount(R.id.input_back_credit_money);
		keys(R.id.input_back_credit_money, "10000");
		String confirm = visibleTexts(click(R.id.credit_card_next)).toString();
		assertTrue(confirm, confirm.contains("富友账号：13810000001") && confirm.contains("¥100.00"));
		reader.swipeCard(CARD, CARD + "=49121200000000000000", "");
		click(R.id.payment_brush);
		// a reader this account has not used yet: the app offers to bind it
		await("是否进行绑定");
		answer("确定");
		await("请输入付款卡密码");
		enterPin(R.id.card_pin, "123456");
		Activity done = click(R.id.confirm_order);
		assertEquals(TransSuccessActivity.class, done.getClass());
		assertTrue(visibleTexts(done).toString(), visibleTexts(done).contains("虚拟账户充值成功"));
		assertTrue(visibleTexts(accountCentre()).contains("¥100.00"));
	}

	@Test
	public void withdrawalPaysOutToACardItRemembers() {
		logOnVerified("13810000002", 50000);
		accountCentre();
		clickText("帐户提现");
		withdraw("60000");
		assertTrue(dialogTexts(), dialogTexts().contains("可提现余额不足"));
		answer("确认");

		clearAmount(R.id.input_back_credit_money);
		Activity done = withdraw("20000");
		assertEquals(TransSuccessActivity.class, done.getClass());
		assertTrue(visibleTexts(done).toString(), visibleTexts(done).contains("提现成功"));
		assertTrue(visibleTexts(accountCentre()).contains("¥300.00"));

		// the card paid out to is offered next time
		Activity again = clickText("帐户提现");
		assertEquals(TalvatiaAccReflectActivity.class, again.getClass());
		click(R.id.select_credit_card_no);
		AutoCompleteTextView cardNo = (AutoCompleteTextView) again.findViewById(R.id.credit_card_no);
		assertTrue(cardNo.isPopupShowing());
		cardNo.setListSelection(0);
		cardNo.performCompletion();
		assertEquals(CARD, cardNo.getText().toString());
		assertEquals(CARD, ((TextView) again.findViewById(R.id.again_credit_card_no).findViewById(R.id.prompt_edit_text)).getText().toString());

		// a second card, picked from the list its first digits narrow, fills in that card
		withdraw("6228480200112233446", "10000");
		accountCentre();
		cardNo = (AutoCompleteTextView) clickText("帐户提现").findViewById(R.id.credit_card_no);
		keys(R.id.credit_card_no, "622848");
		cardNo.showDropDown();
		settle();
		cardNo.setListSelection(0);
		cardNo.performCompletion();
		assertEquals("6228480200112233446", cardNo.getText().toString());
	}

	/** Taps the begin date, which opens the calendar. */
	private Activity pickBeginDate() {
		shown().findViewById(R.id.begin_date).findViewById(R.id.prompt_edit_text).performClick();
		return settle();
	}

	@Test
	public void historyListsTheAccountEntriesOfTheMonthPicked() {
		logOnVerified("13810000003", 50000);
		accountCentre();
		clickText("帐户明细");
		// a begin date in the month before: refused
		pickBeginDate();
		clickText("<");
		clickText("1");
		click(R.id.credit_card_next);
		assertTrue(dialogTexts(), dialogTexts().contains("起始日期和结束日期必须为同一月"));
		answer("确认");

		pickBeginDate();
		clickText("1");
		Activity list = click(R.id.credit_card_next);
		assertEquals(TalvatiaAccTransactionRecordListActivity.class, list.getClass());
		String rows = visibleTexts(list).toString();
		assertTrue(rows, rows.contains("账户充值") && rows.contains("500.00元"));
		assertEquals("", dialogTexts());
	}

	@Test
	public void quickPayCardIsBoundMadeDefaultAndDeleted() {
		launch();
		logOn("13810000004", "abc123");
		accountCentre();
		clickText("我的快捷支付卡");
		assertTrue(visibleTexts(shown()).contains("暂无绑定卡"));
		click(R.id.btn_refresh);
		keys(R.id.quick_pay_input_card, "6222020200112233445");
		click(R.id.verify_card_next);
		assertTrue(dialogTexts(), dialogTexts().contains("无法识别的银行卡号"));
		answer("确定");

		type(R.id.quick_pay_input_card, "");
		keys(R.id.quick_pay_input_card, "4367420011223343");
		click(R.id.verify_card_next);
		assertTrue(visibleTexts(shown()).contains("信用卡"));
		shown().findViewById(R.id.quick_pay_expiry_date).findViewById(R.id.prompt_edit_text).performClick();
		DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
		expiry.updateDate(2029, 8, 1);
		expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		type(R.id.quick_pay_cvn, "123");
		type(R.id.mobile_no, "13910000004");
		shown().findViewById(R.id.read_talvatia_xieyi).performClick();
		assertTrue(visibleTexts(shown()).contains("0929"));
		click(R.id.bind_card_submit);
		type(R.id.verification_code, BackendServer.smsCode("13910000004"));
		type(R.id.new_account_pass, "654321");
		type(R.id.repeat_new_account_pass, "654321");
		click(R.id.bt_sumbit);
		assertTrue(dialogTexts(), dialogTexts().contains("绑卡成功"));
		// the bind screens close by themselves after two seconds
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(UserManagerActivity.class, settle().getClass());

		Activity cards = clickText("我的快捷支付卡");
		String row = visibleTexts(cards).toString();
		assertTrue(row, row.contains("建设银行") && row.contains("************3343"));
		click(R.id.recharge_phone_next);
		assertTrue(dialogTexts(), dialogTexts().contains("设定默认支付卡成功"));
		answer("确定");
		ListView list = (ListView) cards.findViewById(R.id.quick_pay_mycard_list);
		list.getChildAt(0).findViewById(R.id.item_right).performClick();
		settle();
		assertEquals("绑定卡删除成功", ShadowToast.getTextOfLatestToast());
		click(R.id.back_btn);
		assertTrue(visibleTexts(clickText("我的快捷支付卡")).contains("暂无绑定卡"));

		// two debit cards: with the second checked and the first deleted, the second is made default
		for (String no : new String[] { CARD, "6228480200112233446" }) {
			click(R.id.btn_refresh);
			keys(R.id.quick_pay_input_card, no);
			click(R.id.verify_card_next);
			type(R.id.mobile_no, "13910000004");
			shown().findViewById(R.id.read_talvatia_xieyi).performClick();
			click(R.id.bind_card_submit);
			type(R.id.verification_code, BackendServer.smsCode("13910000004"));
			type(R.id.new_account_pass, "654321");
			click(R.id.bt_sumbit);
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			settle();
			list = (ListView) clickText("我的快捷支付卡").findViewById(R.id.quick_pay_mycard_list);
		}
		list.getChildAt(1).findViewById(R.id.check_box_item).performClick();
		settle();
		list.getChildAt(0).findViewById(R.id.item_right).performClick();
		settle();
		click(R.id.recharge_phone_next);
		assertTrue(dialogTexts(), dialogTexts().contains("设定默认支付卡成功"));
		answer("确定");

		// the card unbound on a second copy of the screen: deleting it again on the first fails
		start(new Intent(shown(), QuickPayMyCardActivity.class));
		((ListView) shown().findViewById(R.id.quick_pay_mycard_list)).getChildAt(0).findViewById(R.id.item_right).performClick();
		settle();
		click(R.id.back_btn);
		int toasts = ShadowToast.shownToastCount();
		list.getChildAt(0).findViewById(R.id.item_right).performClick();
		assertTrue(visibleTexts(settle()).contains("未绑定该银行卡"));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void transactionRecordsListTheWithdrawalAndOpenItsDetails() {
		logOnVerified("13810000005", 50000);
		accountCentre();
		clickText("帐户提现");
		withdraw("20000");
		click(R.id.success_confirm);
		Activity index = menu(R.id.query_trans);
		String rows = visibleTexts(index).toString();
		assertTrue(rows, rows.contains("虚拟账户提现") && rows.contains("¥200.00") && rows.contains("成功"));
		// a pull loads the list again, it does not add to it
		ListView list = (ListView) index.findViewById(R.id.record_list);
		pull(list);
		assertTrue(visibleTexts(index).contains("正在刷新…"));
		settle();
		assertEquals(1, visibleTexts(index).stream().filter("虚拟账户提现"::equals).count());

		Activity detail = clickText("虚拟账户提现");
		assertEquals(TransInfoDetailActivity.class, detail.getClass());
		String shown = visibleTexts(detail).toString();
		assertTrue(shown, shown.contains("提现卡号：") && shown.contains("622202******3446") && shown.contains("¥200.00"));
	}

	/** Drags the list down from its top, as a finger pulls to refresh. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 610; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	@Test
	public void messagesCountUnreadAndOpenTheirText() {
		launch();
		logOn("13810000006", "abc123");
		BackendServer.release("2.0", 200, false, "修复问题&新功能");
		Activity index = menu(R.id.message_center);
		assertEquals("1", ((TextView) index.findViewById(R.id.system_message_count)).getText().toString());
		Activity detail = clickText("新版本2.0发布");
		assertEquals(MessageDetailActivity.class, detail.getClass());
		WebView text = (WebView) detail.findViewById(R.id.message_content);
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("新功能"));
		click(R.id.back_btn);
		assertEquals(View.GONE, index.findViewById(R.id.system_message_count).getVisibility());
	}

	@Test
	public void appInfoShowsTheVersionAndDownloadsTheNewRelease() {
		launch();
		logOn("13810000007", "abc123");
		Activity index = menu(R.id.app_info);
		assertTrue(visibleTexts(index).contains("软件版本：1.0"));
		click(R.id.btn_check_version);
		assertTrue(dialogTexts(), dialogTexts().contains("当前已经是最新的版本了"));
		answer("确定");

		BackendServer.release("2.0", 200, false, "修复问题&新功能");
		SecurityManager before = System.getSecurityManager();
		try {
			click(R.id.btn_check_version);
			assertTrue(dialogTexts(), dialogTexts().contains("有新版本") && dialogTexts().contains("新功能"));
			// after the download the app hands the package to the installer and quits
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
			try {
				answer("升级");
				throw new AssertionError("the app did not quit after the download");
			} catch (SecurityException quit) {
				assertEquals("exit 0", quit.getMessage());
			}
		} finally {
			System.setSecurityManager(before);
		}
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(FileUtil.path, "sxf-2.0.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		try (ZipFile zip = new ZipFile(apk)) {
			assertTrue(zip.getEntry("release.txt") != null);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void feedbackIsSentAndAnEmptyTextRefused() {
		launch();
		logOn("13810000008", "abc123");
		menu(R.id.user_feedback);
		click(R.id.btn_send_userfeedback);
		assertTrue(dialogTexts(), dialogTexts().contains("反馈内容不能为空"));
		answer("确定");

		type(R.id.edit_text_user_feed_bank, "转账到账很快，好用");
		Activity index = click(R.id.btn_send_userfeedback);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(visibleTexts(index).toString(), visibleTexts(index).contains("138****0008"));
	}
}
