package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.talvatia.sxf.activity.ChangeLogonPassActivity;
import com.talvatia.sxf.activity.DialogMessageActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.MerchantServiceActivity;
import com.talvatia.sxf.activity.QuickPaySetPwdActivity;
import com.talvatia.sxf.activity.RealNameActivity;
import com.talvatia.sxf.activity.TransFailedActivity;
import com.talvatia.sxf.activity.TransInfoConfirmActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.activity.UserManagerActivity;
import com.talvatia.sxf.activity.pay.PayActivity;
import com.talvatia.sxf.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** Account and session jobs, each driven from the home screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends Host {

	private static final String ID_NO = "110101199003071233";

	/** Texts of the dialog in front, "" when none shows. */
	private static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? visibleTexts(dialog.getWindow().getDecorView()).toString() : "";
	}

	private static String texts(Activity activity) {
		return visibleTexts(activity).toString();
	}

	/** Logs on from the logon screen now shown; closes the messages the server has for the user. */
	private Activity logOnHere(String phone, String password) {
		type(R.id.account, phone);
		type(R.id.account_pass, password);
		Activity shown = click(R.id.user_logon);
		return shown instanceof DialogMessageActivity ? click(R.id.close) : shown;
	}

	private Activity logOut() {
		click(R.id.index_more_btn);
		return click(R.id.user_logout);
	}

	/** Job 1 from the home screen: a wrong password, then the right one; the logon screen keeps the accounts used and a remembered password. */
	@Test
	public void logOnFromTheHomeScreen() {
		BackendServer.register("13614000001", "abc123", "张三", ID_NO);
		BackendServer.register("13614000002", "def456", "李四", ID_NO);
		BackendServer.topUp("13614000001", 12345);
		launch();
		click(R.id.index_user_layout);
		Activity shown = logOnHere("13614000001", "abc999");
		assertEquals(UserLogonActivity.class, shown.getClass());
		assertTrue(dialog(), dialog().contains("登录失败:登录密码错误"));
		answer("确定");
		shown().findViewById(R.id.checkbox_remem_pass).performClick();
		shown = logOnHere("13614000001", "abc123");
		assertEquals(IndexActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("136****0001") && texts(shown).contains("¥ 123.45"));

		logOut();
		logOnHere("13614000002", "def456");
		shown = logOut();
		// the last account is filled in; the list holds both
		assertTrue(texts(shown), texts(shown).contains("13614000002"));
		click(R.id.select_login_account);
		AutoCompleteTextView account = (AutoCompleteTextView) shown.findViewById(R.id.account);
		assertEquals(2, account.getAdapter().getCount());
		account.setListSelection(1);
		account.performCompletion();
		assertEquals("13614000001", account.getText().toString());
		// its password was remembered and is filled in again
		assertEquals("abc123", ((TextView) shown.findViewById(R.id.account_pass)).getText().toString());
		// typed in, the list narrows to that account; picked from it, its own password is filled in, not the last account's
		type(R.id.account, "13614000001");
		settle();
		account.showDropDown();
		settle();
		assertEquals(1, account.getAdapter().getCount());
		account.setListSelection(0);
		account.performCompletion();
		assertEquals("abc123", ((TextView) shown.findViewById(R.id.account_pass)).getText().toString());
	}

	/** Jobs 1 and 7: a feature behind the login gate opens after logon; the account centre shows the account. */
	@Test
	public void logOnThroughTheGateOpensTheAccountCentre() {
		BackendServer.register("13614000003", "abc123", "张三", ID_NO);
		BackendServer.topUp("13614000003", 12345);
		launch();
		Activity shown = click(R.id.index_user_btn);
		assertEquals(UserLogonActivity.class, shown.getClass());
		shown = logOnHere("13614000003", "abc123");
		assertEquals(UserManagerActivity.class, shown.getClass());
		String texts = texts(shown);
		assertTrue(texts, texts.contains("13614000003") && texts.contains("上次登录：") && texts.matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*")
				&& texts.contains("¥123.45") && texts.contains("刷卡器未绑定"));
	}

	/** Job 2: phone, SMS code (m12, m00), name, ID and password (m01), then log on with the new account. */
	@Test
	public void registerThenLogOn() {
		launch();
		click(R.id.index_user_layout);
		click(R.id.btn_refresh);
		type(R.id.phone_number, "13614000004");
		click(R.id.repeat_get_sms);
		type(R.id.verification_code, BackendServer.smsCode("13614000004"));
		click(R.id.receive_phone_commit);
		type(R.id.user_name, "王五");
		type(R.id.user_no, ID_NO);
		type(R.id.new_account_pass, "abc123");
		type(R.id.repeat_new_account_pass, "abc124");
		click(R.id.bt_sumbit);
		assertTrue(dialog(), dialog().contains("两次输入的密码不一致"));
		answer("确定");
		type(R.id.new_account_pass, "abc123");
		type(R.id.repeat_new_account_pass, "abc123");
		Activity shown = click(R.id.bt_sumbit);
		assertEquals(TransSuccessActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("用户注册成功") && texts(shown).contains("注册成功"));
		assertEquals(UserLogonActivity.class, click(R.id.success_confirm).getClass());
		type(R.id.account, "13614000004");
		type(R.id.account_pass, "abc123");
		shown = click(R.id.user_logon);
		// the server's welcome message, then the home screen
		assertTrue(texts(shown), texts(shown).contains("欢迎您，王五"));
		assertTrue(texts(click(R.id.close)).contains("136****0004"));
	}

	/** Job 3: forgotten logon password reset by SMS (m12, m13), then log on with the new one. */
	@Test
	public void findLogonPasswordThenLogOn() {
		BackendServer.register("13614000005", "abc123", "张三", ID_NO);
		launch();
		click(R.id.index_user_layout);
		click(R.id.find_back_pass);
		type(R.id.phone_number, "13614000005");
		click(R.id.receive_phone_commit);
		type(R.id.verification_code, "12");
		type(R.id.new_account_pass, "xyz789");
		type(R.id.repeat_new_account_pass, "xyz789");
		click(R.id.bt_sumbit);
		assertTrue(dialog(), dialog().contains("短信验证码应该为4位"));
		answer("确定");
		type(R.id.verification_code, BackendServer.smsCode("13614000005"));
		Activity shown = click(R.id.bt_sumbit);
		assertTrue(texts(shown), texts(shown).contains("找回登录密码成功") && texts(shown).contains("找回密码成功"));
		click(R.id.success_confirm);
		assertEquals(IndexActivity.class, logOnHere("13614000005", "xyz789").getClass());
	}

	/** Job 4: change the logon password (m10; the old one typed wrong first), then log on with the new one. */
	@Test
	public void changeLogonPasswordThenLogOn() {
		logOn("13614000006", "abc123");
		clickText("账户");
		click(R.id.update_user_pass);
		type(R.id.old_account_pass, "abc999");
		type(R.id.new_account_pass, "pqr456");
		type(R.id.repeat_new_account_pass, "pqr456");
		Activity shown = click(R.id.bt_sumbit);
		assertEquals(TransFailedActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("原登录密码错误"));
		click(R.id.back_btn);
		shown = click(R.id.update_user_pass);
		assertEquals(ChangeLogonPassActivity.class, shown.getClass());
		type(R.id.old_account_pass, "abc123");
		type(R.id.new_account_pass, "pqr456");
		type(R.id.repeat_new_account_pass, "pqr456");
		assertTrue(texts(click(R.id.bt_sumbit)).contains("登录密码修改成功"));
		click(R.id.success_confirm);
		logOut();
		assertEquals(IndexActivity.class, logOnHere("13614000006", "pqr456").getClass());
	}

	/** Job 5: find the pay password (SMS, ID, m13; a wrong ID number first) and change it (SMS, m10) from the account centre. */
	@Test
	public void findAndChangePayPassword() {
		logOn("13614000007", "abc123");
		clickText("账户");
		clickText("找回支付密码");
		type(R.id.verification_code, BackendServer.smsCode("13614000007"));
		type(R.id.find_back_pwd_identity_no, "110101199003071234");
		type(R.id.new_account_pass, "112233");
		type(R.id.repeat_new_account_pass, "112233");
		click(R.id.bt_sumbit);
		assertTrue(dialog(), dialog().contains("身份证不正确"));
		answer("确定");
		type(R.id.find_back_pwd_identity_no, ID_NO);
		Activity shown = click(R.id.bt_sumbit);
		assertTrue(texts(shown), texts(shown).contains("找回支付密码成功"));
		click(R.id.back_btn);
		clickText("修改支付密码");
		type(R.id.sms_edittext, BackendServer.smsCode("13614000007"));
		type(R.id.old_account_pass, "112233");
		type(R.id.new_account_pass, "445566");
		type(R.id.repeat_new_account_pass, "445566");
		shown = click(R.id.bt_sumbit);
		assertTrue(texts(shown), texts(shown).contains("修改支付密码成功") && texts(shown).contains("密码修改成功"));
	}

	/** Job 5: paying from the account balance asks for a pay password the first time (pwdUpdCheck), then goes on to pay. */
	@Test
	public void setPayPasswordTheFirstTimeItIsNeeded() {
		BackendServer.register("13614000008", "abc123", "张三", ID_NO);
		BackendServer.topUp("13614000008", 50000);
		launch();
		click(R.id.index_user_layout);
		logOnHere("13614000008", "abc123");
		clickText("手机充值");
		click(R.id.recharge_phone_next);
		Activity shown = click(R.id.payment_fuiouacc);
		assertEquals(QuickPaySetPwdActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("请设定支付密码"));
		type(R.id.verification_code, BackendServer.smsCode("13614000008"));
		type(R.id.new_account_pass, "135790");
		type(R.id.repeat_new_account_pass, "135790");
		click(R.id.bt_sumbit);
		assertTrue(dialog(), dialog().contains("密码设定成功"));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(TransInfoConfirmActivity.class, settle().getClass());
		assertEquals(PayActivity.class, click(R.id.payment_fuiouacc).getClass());
	}

	/** Job 6: log out from the menu (m15) back to the logon screen, then quit from the home screen's back key. */
	@Test
	public void logOutThenQuit() {
		logOn("13614000009", "abc123");
		Activity shown = logOut();
		assertEquals(UserLogonActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("13614000009"));
		shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shown = settle();
		assertTrue(texts(shown), shown instanceof IndexActivity && texts(shown).contains("请登录"));
		shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertTrue(dialog(), dialog().contains("确定要退出随心付吗"));
		assertEquals(IndexActivity.class, answer("取消").getClass());
		shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		// the process ends: the host's SecurityManager stands in for the OS and records the exit
		final int[] exit = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			answer("确定");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		assertEquals(null, settle());
	}

	/** Job 8: the check before a swipe (m19) offers to bind the reader (m18); the account centre shows it; another user may not take it. */
	@Test
	public void bindTheReaderBeforeASwipe() {
		BackendServer.register("13614000011", "def456", "李四", ID_NO);
		logOn("13614000010", "abc123");
		clickText("余额查询");
		await("该用户和当前刷卡器未绑定,是否进行绑定?");
		answer("确定");
		click(R.id.home_btn);
		Activity shown = clickText("账户");
		assertTrue(texts(shown), texts(shown).contains("刷卡器已绑定") && texts(shown).contains("534E3230323430303031"));
		click(R.id.home_btn);
		logOut();
		logOnHere("13614000011", "def456");
		clickText("账户");
		shown = clickText("绑定刷卡器");
		assertEquals(TransFailedActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("绑定失败") && texts(shown).contains("该刷卡器已与其他用户绑定"));
	}

	/** Job 9: the merchant hub sends an unverified user to real-name verification: ID and three photos (m24), then back to the hub. */
	@Test
	public void realNameVerificationFromTheMerchantHub() {
		logOn("13614000012", "abc123");
		clickText("商户服务");
		clickText("商户贷款");
		Activity shown = answer("确定");
		assertEquals(RealNameActivity.class, shown.getClass());
		click(R.id.real_name_auth_submit);
		assertTrue(dialog(), dialog().contains("请拍摄身份证正面照片"));
		answer("确定");
		click(R.id.front_card_img);
		click(R.id.back_card_img);
		shown = click(R.id.user_photo_img);
		assertTrue(texts(shown), !texts(shown).contains("身份证正面") && !texts(shown).contains("手持身份证照"));
		shown = click(R.id.real_name_auth_submit);
		assertEquals(TransSuccessActivity.class, shown.getClass());
		assertTrue(texts(shown), texts(shown).contains("资料已提交，等待审核"));
		assertEquals(MerchantServiceActivity.class, click(R.id.back_btn).getClass());
	}
}
