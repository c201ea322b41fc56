/*
 * Turns a server response holding bank cards into a list of PassengerModel objects, closes the
 * quick-pay screens as a group, and maps two-character card-type codes to display names. The
 * "List" entry may hold one card as a map or several as a list; both shapes fill the same five
 * fields, and any other shape gives an empty list. The type helpers call equals on a literal, so
 * they accept null.
 */
package com.talvatia.sxf.util;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.QuickPayBindCardActivity;
import com.talvatia.sxf.activity.QuickPayConfirmActivity;
import com.talvatia.sxf.activity.QuickPayInputCardNoActivity;
import com.talvatia.sxf.activity.QuickPayMyCardActivity;
import com.talvatia.sxf.activity.QuickPaySetPwdActivity;
import com.talvatia.sxf.http.ResultList;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.model.PassengerModel;

import java.util.ArrayList;
import java.util.List;

public class BankCardUtils {
	
	public static List parseBankCards(ResultMap responseBody) {
		List result = new ArrayList();
		// One card comes back as a bare map rather than a one-element list, so this branch wraps
		// it as a single-entry result.
		if (responseBody.get("List") instanceof ResultMap) {
			ResultMap resultItem = responseBody.getMap("List");
			PassengerModel bankCard = new PassengerModel();
			// String.valueOf turns a null value into the text "null". CardType is stored through
			// setEncryptedCardNo and BankPhone through setNo, so those are the getters that hold
			// them later.
			bankCard.setName(String.valueOf(resultItem.get("BankName")));// 银行名称.
			bankCard.setId(String.valueOf(resultItem.get("CardNo")));// 银行账号.
			bankCard.setFlag(String.valueOf(resultItem.get("PayCard")));// 支付卡标志.
			bankCard.setEncryptedCardNo(String.valueOf(resultItem.get("CardType")));// 银行卡类型.
			bankCard.setNo(String.valueOf(resultItem.get("BankPhone")));// 银行预留手机号.
			result.add(bankCard);
		} else if (responseBody.get("List") instanceof ResultList) {
			ResultList resultList = responseBody.getList("List");
			if (resultList != null && resultList.size() > 0) {
				for (int i=0; i<resultList.size(); i++) {
					PassengerModel bankCard = new PassengerModel();
					bankCard.setName(String.valueOf(resultList.getMap(i).get("BankName")));// 银行名称.
					bankCard.setId(String.valueOf(resultList.getMap(i).get("CardNo")));// 银行账号.
					bankCard.setFlag(String.valueOf(resultList.getMap(i).get("PayCard")));// 支付卡标志.
					bankCard.setEncryptedCardNo(String.valueOf(resultList.getMap(i).get("CardType")));// 银行卡类型.
					bankCard.setNo(String.valueOf(resultList.getMap(i).get("BankPhone")));// 银行预留手机号.
					result.add(bankCard);
				}
			} 
		}
		// Never null: empty when "List" is absent, empty or of another type.
		return result;
	}
	
	/**
	 * Asks the application to finish each of the five quick-pay screen classes in turn, so the
	 * whole bind-card flow closes together.
	 */
	public static final void finishQuickPayActivities() {
		SuiXinFuApplication.getInstance().finishActivity(QuickPayInputCardNoActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(QuickPayBindCardActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(QuickPaySetPwdActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(QuickPayConfirmActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(QuickPayMyCardActivity.class);
	}
	
	public static final boolean isCreditCardType(String cardType) {
		return "02".equals(cardType);
	}
	
	public static final boolean isDebitCardType(String cardType) {
		return "01".equals(cardType);
	}
	
	public static final boolean isOwnCardType(String cardType) {
		return "04".equals(cardType);
	}
	
	/**
	 * Example: "01" gives the debit name, "02" the credit name and "04" the third name; null or
	 * any other code gives "".
	 */
	public static final String getCardTypeName(String cardType) {
		if (isDebitCardType(cardType)) {
			return "借记卡";
		} else if (isCreditCardType(cardType)) {
			return "信用卡";
		} else if (isOwnCardType(cardType)) {
			return "示例卡";
		}
		return "";
	}
}
