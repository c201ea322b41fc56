package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.talvatia.sxf.activity.AirAddPassengerActivity;
import com.talvatia.sxf.activity.AirFlightInfoActivity;
import com.talvatia.sxf.activity.AirFlightPlanesActivity;
import com.talvatia.sxf.activity.AirMyOrderActivity;
import com.talvatia.sxf.activity.AirOrderInfoActivity;
import com.talvatia.sxf.activity.AirPlaneActivity;
import com.talvatia.sxf.activity.AirRetreatChangeActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.TransInfoConfirmActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Air tickets: flight search, booking with passengers and contacts, my orders. */
@RunWith(RobolectricTestRunner.class)
public class AirJobsTest extends Host {

	/** Job 1: cities from the picker, a day from the calendar → the stand-in's flights for that route and day; sort, change the day. */
	@Test
	public void searchListsTheFlightsOfTheRouteAndDay() {
		launch();
		logOn("13710000001", "abc123");
		grid(R.string.airplane_booking);
		pickCity(R.id.go_city, "北京");
		pickCity(R.id.arrival_city, "北京");
		click(R.id.airplane_next);
		assertEquals("[温馨提示, 出发城市与到达城市不能相同，请重新选择, 确认]", dialogTexts());
		answer("确认");

		pickCity(R.id.arrival_city, "厦门");
		pickDay(10);
		Activity a = click(R.id.airplane_next);
		assertEquals(AirFlightPlanesActivity.class, a.getClass());
		List<String> texts = visibleTexts(a);
		assertTrue(texts.toString(), texts.contains("北京-厦门") && texts.contains(day(10)) && texts.contains("共" + flights().size() + "条"));
		assertTrue(flights().toString(), flights().size() >= 3 && flights().get(0).contains("首都国际机场 > 高崎国际机场"));
		assertEquals(sorted(column(5), false), column(5));
		List<Float> lowest = column(5);

		click(R.id.time);
		assertEquals(sorted(column(0), false), column(0));
		click(R.id.price);
		click(R.id.price);
		assertEquals(sorted(column(5), true), column(5));
		// the descending sort still shows each flight's lowest price, not its dearest seat's
		assertEquals(sorted(lowest, true), column(5));

		click(R.id.date_select);
		pickDay(11);
		texts = visibleTexts(shown());
		assertTrue(texts.toString(), texts.contains(day(11)) && texts.contains("共" + flights().size() + "条"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Job 2: a seat of today's flight, its rules, a contact and two passengers (one without an ID number is refused) → b12
	 * → the card → b13 → success, the air screens closed; job 3: my orders list the order and show it.
	 */
	@Test
	public void bookingPaysWithTheCardAndTheOrderShowsInMyOrders() {
		launch();
		logOn("13710000002", "abc123");
		grid(R.string.airplane_booking);
		pickCity(R.id.go_city, "北京");
		pickCity(R.id.arrival_city, "上海");
		click(R.id.airplane_next);
		String[] flight = flights().get(0).split(", ");
		String flightNo = flight[2].substring(flight[2].indexOf(' ') + 1);
		clickText(flight[2]);
		Activity a = clickText(flight[6].substring(flight[6].indexOf(' ') + 1));
		assertEquals(AirFlightInfoActivity.class, a.getClass());
		String info = visibleTexts(a).toString();
		assertTrue(info, info.contains("北京  T") && info.contains("上海  T") && info.contains("机建/燃油 ￥50/￥"));
		a = click(R.id.ticket_change);
		assertEquals(AirRetreatChangeActivity.class, a.getClass());
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).toString().contains("%的退票费"));
		click(R.id.retreat_back);

		field(R.id.contact);
		header(R.id.contact);
		type(R.id.name, "王五");
		type(R.id.phone, "13912345678");
		type(R.id.email, "wangwu@example.com");
		click(R.id.confirm_info);
		check(R.id.contact, "王五");
		click(R.id.btn_refresh);

		field(R.id.passenger);
		header(R.id.passenger);
		type(R.id.name, "赵六");
		a = click(R.id.confirm_info);
		assertEquals(AirAddPassengerActivity.class, a.getClass());
		assertEquals("[温馨提示, 身份证不正确, 确定]", dialogTexts());
		answer("确定");
		type(R.id.idcard, "310104198511224568");
		click(R.id.confirm_info);
		header(R.id.passenger);
		type(R.id.name, "钱七");
		type(R.id.idcard, "440306199208150321");
		click(R.id.confirm_info);
		check(R.id.passenger, "赵六");
		check(R.id.passenger, "钱七");
		a = click(R.id.btn_refresh);
		info = visibleTexts(a).toString();
		assertTrue(info, info.matches(".*, (赵六,钱七|钱七,赵六), .*") && info.contains("王五"));
		String total = info.replaceAll(".*总价: ￥([0-9.]+).*", "$1");

		a = click(R.id.flights_next);
		assertEquals(TransInfoConfirmActivity.class, a.getClass());
		String order = visibleTexts(a).toString();
		assertTrue(order, order.contains("赵六 310104198511224568") && order.contains("钱七 440306199208150321")
				&& order.contains("联  系  人：王五 13912345678") && order.contains("机票数量：2张"));
		reader.swipeCard("6222021000123456781", "6222021000123456781=29122010000000000", "");
		payByCard();
		enterPin(R.id.card_pin, "123456");
		click(R.id.confirm_order);
		a = await("机票购买成功");
		assertEquals(TransSuccessActivity.class, a.getClass());
		assertEquals(IndexActivity.class, click(R.id.back_btn).getClass());

		grid(R.string.airplane_booking);
		a = click(R.id.btn_refresh);
		assertEquals(AirMyOrderActivity.class, a.getClass());
		assertTrue(visibleTexts(a).toString(), visibleTexts(a).contains(flightNo) && visibleTexts(a).contains("北京→上海"));
		a = clickText(flightNo);
		assertEquals(AirOrderInfoActivity.class, a.getClass());
		String shownOrder = visibleTexts(a).toString();
		assertTrue(shownOrder, shownOrder.contains("航班信息： " + flightNo) && shownOrder.contains("起降城市： 北京→上海")
				&& shownOrder.contains("起飞时间： " + new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) && shownOrder.contains("订单说明： 已出票")
				&& shownOrder.contains("支付金额： " + new java.math.BigDecimal(total).multiply(new java.math.BigDecimal(2)).setScale(2))
				&& shownOrder.contains("赵六 -- 310104198511224568") && shownOrder.contains("钱七 -- 440306199208150321") && shownOrder.contains("票号"));
	}

	/** Job 2's passenger list: the passengers added, edited and deleted on it are what the next booking loads (ContactInfo sync, del, load). */
	@Test
	public void passengersAreKeptAtTheServer() {
		launch();
		logOn("13710000003", "abc123");
		grid(R.string.airplane_booking);
		pickCity(R.id.go_city, "广州");
		pickCity(R.id.arrival_city, "大连");
		openFirstSeat();
		field(R.id.passenger);
		for (String[] p : new String[][] { { "孙七", "310104198511224568" }, { "周八", "440306199208150321" } }) {
			header(R.id.passenger);
			type(R.id.name, p[0]);
			type(R.id.idcard, p[1]);
			click(R.id.confirm_info);
		}
		// a passenger added here has no id yet; an edit of it still changes its row
		clickText("周八");
		type(R.id.name, "周八八");
		click(R.id.confirm_info);
		assertTrue(visibleTexts(shown()).toString(), visibleTexts(shown()).contains("周八八"));
		click(R.id.btn_refresh);

		again();
		field(R.id.passenger);
		assertTrue(visibleTexts(shown()).toString(), visibleTexts(shown()).containsAll(java.util.Arrays.asList("孙七", "周八")));
		clickText("孙七");
		type(R.id.name, "孙七七");
		click(R.id.confirm_info);
		longPress("周八");
		clickText("删除");
		click(R.id.btn_refresh);

		again();
		field(R.id.passenger);
		List<String> passengers = visibleTexts(shown());
		assertTrue(passengers.toString(), passengers.contains("孙七七") && !passengers.contains("周八") && !passengers.contains("孙七"));
	}

	/** Card payment: the reader is checked, the person agrees if asked to bind it to the account, then the pay screen. */
	private void payByCard() {
		clickText("刷卡支付");
		for (int i = 0; i < 60; i++) {
			if (dialogTexts().contains("是否进行绑定")) {
				answer("确定");
			}
			if (visibleTexts(settle()).contains("确认支付")) {
				return;
			}
		}
		throw new AssertionError("no pay screen: " + visibleTexts(shown()) + dialogTexts());
	}

	/** Back to the search (which loads the account's passengers and contacts) and the first seat again. */
	private Activity again() {
		click(R.id.back_btn);
		click(R.id.back_btn);
		assertEquals(AirPlaneActivity.class, shown().getClass());
		return openFirstSeat();
	}

	private Activity openFirstSeat() {
		click(R.id.airplane_next);
		String[] flight = flights().get(0).split(", ");
		clickText(flight[2]);
		return clickText(flight[6].substring(flight[6].indexOf(' ') + 1));
	}

	/** The day of month d of next month as the app writes dates. */
	private static String day(int d) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, d);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Opens the calendar from the date field (or the list's date button already pressed) and picks day d of next month. */
	private void pickDay(int d) {
		if (shown() instanceof AirPlaneActivity) {
			field(R.id.departure_date);
		}
		clickText(">");
		clickText(String.valueOf(d));
	}

	/** Opens the city picker from a city field and picks the city (hot cities come first). */
	private void pickCity(int fieldId, String city) {
		field(fieldId);
		clickText(city);
	}

	/** Taps a labelled field that opens a picker or a list. */
	private Activity field(int id) {
		View box = shown().findViewById(id).findViewById(R.id.prompt_edit_text);
		if (box.hasOnClickListeners()) {
			box.performClick();
		} else {
			box.requestFocus();
		}
		return settle();
	}

	/** The flights listed, each group row's texts joined (times, airline and number, airports, plane, price, discount and cabin). */
	private List<String> flights() {
		ExpandableListView list = (ExpandableListView) shown().findViewById(R.id.exListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			rows.add(String.join(", ", visibleTexts(adapter.getGroupView(i, false, null, list))));
		}
		return rows;
	}

	/** One column of the flight list as numbers: 0 the departure time (07:33 → 733), 5 the lowest price. */
	private List<Float> column(int c) {
		List<Float> values = new ArrayList<Float>();
		for (String row : flights()) {
			values.add(Float.parseFloat(row.split(", ")[c].replaceAll("[:￥元]", "")));
		}
		return values;
	}

	private static List<Float> sorted(List<Float> values, boolean descending) {
		List<Float> copy = new ArrayList<Float>(values);
		java.util.Collections.sort(copy);
		if (descending) {
			java.util.Collections.reverse(copy);
		}
		return copy;
	}

	/** Presses a list's first row, its header (add a new one). */
	private Activity header(int listId) {
		ListView list = (ListView) shown().findViewById(listId);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		return settle();
	}

	/** Ticks the box of the row that shows this name. */
	private void check(int listId, String name) {
		ListView list = (ListView) shown().findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (visibleTexts(list.getChildAt(i)).contains(name)) {
				box(list.getChildAt(i)).performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static CompoundButton box(View v) {
		if (v instanceof CompoundButton) {
			return (CompoundButton) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CompoundButton found = box(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Holds a finger on the passenger row that shows this name. */
	private void longPress(String name) {
		ListView list = (ListView) shown().findViewById(R.id.passenger);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (visibleTexts(list.getChildAt(i)).contains(name)) {
				list.getChildAt(i).findViewById(R.id.view_air_passenger_list).performLongClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? visibleTexts(dialog.getWindow().getDecorView()).toString() : "";
	}
}
