package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talvatia.sxf.activity.ExplainActivity;
import com.talvatia.sxf.activity.LotteryActivity;
import com.talvatia.sxf.activity.LotteryDoubleBallOrderActivity;
import com.talvatia.sxf.activity.LotteryDrawListActivity;
import com.talvatia.sxf.activity.LotteryExplainActivity;
import com.talvatia.sxf.activity.LotteryFuCai3DOrderActivity;
import com.talvatia.sxf.activity.LotteryOrderDetailActivity;
import com.talvatia.sxf.activity.LotterySuperLottoOrderActivity;
import com.talvatia.sxf.activity.TalvatiaAccRechargeActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.activity.WebViewActivity;
import com.talvatia.sxf.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Lottery: each job from the lottery centre on the home grid, paid from the account. */
@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest extends Host {

	@Test
	public void lotteryCentreShowsTheIssuesOnSale() {
		String texts = visibleTexts(openLotteryCentre("13800180001")).toString().replace('\u00a0', ' ');
		assertTrue(texts, texts.matches(".*双色球 +第\\d{7}期, 停售时间: \\d\\d-\\d\\d 20:00, 开奖时间: \\d\\d-\\d\\d 21:15.*"));
		assertTrue(texts, texts.matches(".*大乐透 +第\\d{7}期, 停售时间: \\d\\d-\\d\\d 20:00, 开奖时间: \\d\\d-\\d\\d 20:30.*"));
		assertTrue(texts, texts.matches(".*福彩3D +第\\d{7}期, 停售时间: \\d\\d-\\d\\d 20:00, 开奖时间: 每日 20:30.*"));
	}

	@Test
	public void doubleBallBetCountsNotesAndAmountAndIsPaid() {
		openLotteryCentre("13800180002");
		click(R.id.double_ball);
		shake();
		assertEquals(6, checked(R.id.red_balls_layout));
		assertEquals(1, checked(R.id.blue_balls_layout));
		click(R.id.double_ball_reset);
		pick(R.id.red_balls_layout, "01", "05", "07", "22", "30");
		pick(R.id.blue_balls_layout, "16");
		click(R.id.double_ball_submit);
		assertEquals("至少选择6个红球，1个蓝球", ShadowToast.getTextOfLatestToast());
		pick(R.id.red_balls_layout, "33", "12");
		pick(R.id.blue_balls_layout, "02");
		Activity order = click(R.id.double_ball_submit);
		assertEquals(LotteryDoubleBallOrderActivity.class, order.getClass());
		assertTrue(visibleTexts(order).contains("复式 14 注"));
		type(R.id.multiple_number, "2");
		assertTrue(visibleTexts(order).contains("2元 * 14注 * 2倍 = ￥56 元"));
		Activity paid = payFromAccount("注数：14\n倍数：2\n金额：¥56.00");
		assertTrue(visibleTexts(paid).contains("彩票投注成功"));
		assertEquals(LotteryActivity.class, click(R.id.success_confirm).getClass());
	}

	@Test
	public void superLottoBetCountsNotesAndAmountAndIsPaid() {
		openLotteryCentre("13800180003");
		click(R.id.daletou);
		shake();
		assertEquals(5, checked(R.id.red_balls_layout));
		assertEquals(2, checked(R.id.blue_balls_layout));
		click(R.id.double_ball_reset);
		pick(R.id.red_balls_layout, "03", "09", "18", "35");
		pick(R.id.blue_balls_layout, "01", "12");
		click(R.id.double_ball_submit);
		assertEquals("至少选择5个红球，2个蓝球", ShadowToast.getTextOfLatestToast());
		pick(R.id.red_balls_layout, "21", "27");
		Activity order = click(R.id.double_ball_submit);
		assertEquals(LotterySuperLottoOrderActivity.class, order.getClass());
		assertTrue(visibleTexts(order).contains("直选复式 6 注"));
		// an edit left with too few balls keeps the order it was opened from
		clickText("直选复式 6 注");
		click(R.id.double_ball_reset);
		pick(R.id.red_balls_layout, "03");
		click(R.id.double_ball_submit);
		assertEquals("至少选择5个红球，2个蓝球", ShadowToast.getTextOfLatestToast());
		assertTrue(visibleTexts(click(R.id.back_btn)).contains("直选复式 6 注"));
		type(R.id.multiple_number, "");
		click(R.id.pay_double_ball_order);
		assertEquals("请选择投注的倍数", ShadowToast.getTextOfLatestToast());
		type(R.id.multiple_number, "1");
		Activity paid = payFromAccount("注数：6\n倍数：1\n金额：¥12.00");
		assertEquals(LotteryActivity.class, click(R.id.success_confirm).getClass());
		assertTrue(visibleTexts(paid).contains("彩票投注成功"));
	}

	/** Every play type on its tab, reached by tapping its label, then a machine pick copying the last (direct) one. */
	@Test
	public void fuCai3dBetCountsEachPlayTypeAndIsPaid() {
		openLotteryCentre("13800180004");
		click(R.id.san_d);
		shake();
		assertEquals(1, checked(R.id.fucai_3d_hundred_layout));
		assertEquals(1, checked(R.id.fucai_3d_unit_layout));
		clickText("组三");
		assertTrue(visibleTexts(shown()).contains("至少选择两个球"));
		shake();
		assertEquals(2, checked(R.id.fucai_3d_zhu3_layout));
		assertEquals(1, checked(R.id.fucai_3d_hundred_layout));
		click(R.id.double_ball_reset_zu3);
		pick(R.id.fucai_3d_zhu3_layout, "1", "2", "3");
		Activity order = click(R.id.double_ball_submit_zu3);
		assertTrue(visibleTexts(order).contains("组三复式 6 注"));
		click(R.id.addNewDoubleBall);
		clickText("组六");
		pick(R.id.fucai_3d_zhu6_layout, "1", "2");
		click(R.id.double_ball_submit_zu6);
		assertEquals("至少选择三个号码", ShadowToast.getTextOfLatestToast());
		pick(R.id.fucai_3d_zhu6_layout, "3", "4");
		order = click(R.id.double_ball_submit_zu6);
		String lines = visibleTexts(order).toString();
		assertTrue(lines, lines.contains("123, 组三复式 6 注, 12元, 1234, 组六复式 4 注, 8元"));
		click(R.id.addNewDoubleBall);
		clickText("直选");
		pick(R.id.fucai_3d_hundred_layout, "1", "2");
		pick(R.id.fucai_3d_ten_layout, "3");
		pick(R.id.fucai_3d_unit_layout, "4", "5", "6");
		order = click(R.id.double_ball_submit);
		assertEquals(LotteryFuCai3DOrderActivity.class, order.getClass());
		assertTrue(visibleTexts(order).contains("直选复式 6 注"));
		click(R.id.addNewAutoDoubleBall);
		assertTrue(visibleTexts(order).contains("2元 * 17注 * 1倍 = ￥34 元"));
		payFromAccount("注数：17\n倍数：1\n金额：¥34.00");
		assertEquals(LotteryActivity.class, click(R.id.success_confirm).getClass());
	}

	@Test
	public void drawResultsAndTheirPages() {
		openLotteryCentre("13800180005");
		Activity draws = click(R.id.lottery_draw);
		String texts = visibleTexts(draws).toString().replace('\u00a0', ' ');
		assertTrue(texts, texts.matches(".*双色球 +第\\d{7}期(, \\d\\d){7}, 大乐透 +第\\d{7}期(, \\d\\d){7}, 福彩3D +第\\d{7}期(, \\d){3},.*"));
		Activity list = click(R.id.daletou);
		assertEquals(LotteryDrawListActivity.class, list.getClass());
		assertTrue(visibleTexts(list).contains("大乐透"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, distinctIssues(list));
		click(R.id.next_page);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(20, distinctIssues(list));
	}

	@Test
	public void myOrdersShowTheBetAndBuyItAgain() {
		openLotteryCentre("13800180006");
		click(R.id.double_ball);
		Activity order = click(R.id.random_five_pour);
		type(R.id.multiple_number, "3");
		payFromAccount("注数：5\n倍数：3\n金额：¥30.00");
		click(R.id.success_confirm);
		Activity mine = click(R.id.lottery_me);
		ListView orders = (ListView) mine.findViewById(R.id.order_list);
		assertEquals(1, orders.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(visibleTexts(mine).toString(), visibleTexts(mine).containsAll(java.util.Arrays.asList("出票成功", "¥30.00", "未开奖")));
		click(R.id.next_page);
		assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有下一页记录了"));
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		Activity detail = settle();
		assertEquals(LotteryOrderDetailActivity.class, detail.getClass());
		String texts = visibleTexts(detail).toString().replace('\u00a0', ' ');
		assertTrue(texts, texts.contains("支付金额: ¥30.00") && texts.contains("订单倍数: 3倍") && texts.contains("订单注数: 5注"));
		Activity again = click(R.id.again_touzhu);
		assertEquals(LotteryDoubleBallOrderActivity.class, again.getClass());
		// the five tickets come back with their numbers, as the detail lists them ("01 05 07 22 30 33|16 直选单式 1注(未开奖)")
		Set<String> bought = new HashSet<String>();
		for (String line : ((android.widget.TextView) detail.findViewById(R.id.betcode)).getText().toString().split("\n")) {
			bought.add(line.substring(0, line.indexOf(" 直选")));
		}
		AdapterView<?> tickets = (AdapterView<?>) again.findViewById(R.id.lottery_double_order_list);
		Set<String> again5 = new HashSet<String>();
		for (int i = 0; i < 5; i++) {
			java.util.Map<?, ?> row = (java.util.Map<?, ?>) tickets.getAdapter().getItem(i);
			again5.add((row.get("redBallValue").toString().trim() + "|" + row.get("blueBallValue").toString().trim()));
		}
		assertEquals(5, bought.size());
		assertEquals(bought, again5);
	}

	@Test
	public void morePagesAndMyLotteryFromTheMenu() {
		openLotteryCentre("13800180007");
		click(R.id.lottery_more);
		Activity rules = click(R.id.ssq_rule);
		assertEquals(LotteryExplainActivity.class, rules.getClass());
		assertTrue(visibleTexts(rules).contains("双色球玩法规则"));
		assertTrue(loaded(rules).endsWith("explain.jsp?busiCd=ssq_wfjs"));
		assertLoadedWithoutWaitDialog(rules);
		click(R.id.winner_rule);
		assertTrue(loaded(rules).endsWith("explain.jsp?busiCd=ssq_jxgz"));
		click(R.id.back_btn);
		Activity prizes = click(R.id.lottery_award_explain);
		assertEquals(ExplainActivity.class, prizes.getClass());
		assertTrue(loaded(prizes).endsWith("explain.jsp?busiCd=djsm"));
		assertLoadedWithoutWaitDialog(prizes);
		click(R.id.back_btn);
		assertEquals(TalvatiaAccRechargeActivity.class, click(R.id.fuiouacc_recharge).getClass());
		click(R.id.back_btn);
		click(R.id.back_btn);
		Activity web = click(R.id.my_lottery);
		assertEquals(WebViewActivity.class, web.getClass());
		assertTrue(loaded(web).endsWith("/lottery/index.sxf?login_id=13800180007"));
	}

	/** A verified account with money in it logs on through the logon screen and opens the lottery centre from the home grid. */
	private Activity openLotteryCentre(String phone) {
		launch();
		BackendServer.register(phone, "abc12345", "张三", "110101199003071233");
		BackendServer.verify(phone, 100000);
		start(new Intent(RuntimeEnvironment.getApplication(), UserLogonActivity.class));
		type(R.id.account, phone);
		type(R.id.account_pass, "abc12345");
		click(R.id.user_logon);
		return grid(R.string.lottery_center);
	}

	/** Pays the bets on the order screen from the account (b12, then c04 with the pay password); the confirmation shows these lines. */
	private Activity payFromAccount(String confirmation) {
		Activity confirm = click(R.id.pay_double_ball_order);
		assertTrue(visibleTexts(confirm).toString(), visibleTexts(confirm).toString().contains(confirmation));
		click(R.id.payment_fuiouacc);
		type(R.id.account_pin, "123456");
		click(R.id.confirm_order);
		Activity paid = await("彩票投注成功");
		assertEquals(TransSuccessActivity.class, paid.getClass());
		return paid;
	}

	private void pick(int layout, String... balls) {
		for (String ball : balls) {
			CheckBox box = box((ViewGroup) shown().findViewById(layout), ball);
			assertTrue(ball + " is not on screen", box.isShown());
			box.performClick();
		}
	}

	private static CheckBox box(ViewGroup group, String ball) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			CheckBox found = v instanceof CheckBox ? (ball.equals(((CheckBox) v).getText().toString()) ? (CheckBox) v : null)
					: v instanceof ViewGroup ? box((ViewGroup) v, ball) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private int checked(int layout) {
		return checked((ViewGroup) shown().findViewById(layout));
	}

	private static int checked(ViewGroup group) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			n += v instanceof CheckBox ? (((CheckBox) v).isChecked() ? 1 : 0) : v instanceof ViewGroup ? checked((ViewGroup) v) : 0;
		}
		return n;
	}

	private static int distinctIssues(Activity list) {
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.record_list);
		Set<Object> issues = new HashSet<Object>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			issues.add(((com.talvatia.sxf.model.KeyValueEntry) rows.getAdapter().getItem(i)).getValue());
		}
		assertEquals(rows.getAdapter().getCount(), issues.size());
		return issues.size();
	}

	/** The page has loaded (the WebView tells its client so): the wait dialog shown while it loads is closed. */
	private void assertLoadedWithoutWaitDialog(Activity a) {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		WebView web = findWebView(a.getWindow().getDecorView());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String loaded(Activity a) {
		return shadowOf(findWebView(a.getWindow().getDecorView())).getLastLoadedUrl();
	}

	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = findWebView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}
}
