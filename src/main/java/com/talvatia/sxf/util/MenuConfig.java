/*
 * Static menu tables for the app's features. menuCodes, menuNames and menuFieldLabels each hold 30
 * entries in the same order, so one index describes one feature; index 9 is "b02" with the
 * transfer name and the payee card label. menuIcons, menuTitleResIds and menuCodesWithPrefix each
 * hold 17 entries that line up the same way; index 13 is the szm1 icon, the szm1 title and "SZM1".
 * Adding or removing a feature means editing every array in its set at the same index.
 */
package com.talvatia.sxf.util;

import com.talvatia.sxf.R;

public final class MenuConfig {
	/**
	 * Shared state that any class can read and overwrite: tag and lastTag start as null, and
	 * closeTag starts as a marker string.
	 */
	public static String tag;
	public static String lastTag;
	public static String closeTag = "no_close_tag";
	//功能代码
	public static final String[] menuCodes = {
			"s02", // 刷卡器签到
			"m01", // 注册
			"m03", // 登录
			"m04", // 交易查询
			"m05", // 获取验证码
			"m10", // 修改登录密码
			"m12", // 手机验证
			"m13", // 找回登录密码
			"m15", // 注销
			"b02", // 转账
			"b04", // 信用卡还款
			"b05", // 手机充值
			"b06", // Q币充值
			"b07", // 公共事业缴费查询
			"b08", // 公共事业缴费销帐
			"b09", // 银行卡余额查询
			"b10", // 支付宝充值码购买
			"b11", // 支付宝订单支付
			"m16", // 版本升级
			"b14", // 游戏点卡充值
			"b13", // 机票购买
			"c04", // 彩票投注
			"v04", // 虚拟账户充值
			"v06", // 虚拟账户提现
			"m23", // 用户反馈
			"b15", // 保理还款
			"b17", // 订单支付查询
			"b18", // 订单支付
			"b22",//熟人收款
			"gc01",//电商卡兑换
	};
	//功能名称
	public static final String[] menuNames = {
			"刷卡器签到",
			"注册",
			"登录",
			"交易查询",
			"获取验证码",
			"修改登录密码",
			"发送手机验证码",
			"找回登录密码",
			"注销",
			"转账",
			"信用卡还款",
			"手机充值",
			"Q币充值",
			"公共事业缴费查询",
			"公共事业缴费销帐",
			"银行卡余额查询",
			"支付宝充值码购买",
			"支付宝订单支付",
			"版本升级",
			"游戏点卡充值",
			"机票购买",
			"彩票投注",
			"虚拟账户充值",
			"虚拟账户提现",
			"用户反馈",
			"保理还款",
			"订单支付查询",
			"订单支付",
			"熟人收款",
			"电商卡兑换",
	};
	//功能字段标签
	public static final String[] menuFieldLabels = {
			"刷卡器签到",
			"注册",
			"登录",
			"交易查询",
			"获取验证码",
			"修改登录密码",
			"发送手机验证码",
			"找回登录密码",
			"注销",
			"收款卡号：",
			"信用卡信息：",
			"手机号码：",
			"QQ号码：",
			"公共事业缴费查询",
			"账单条码：",
			"银行卡余额查询",
			"支付宝充值：",
			"支付宝订单号：",
			"版本升级",
			"游戏点卡充值：",
			"机票航班号：",
			"彩票彩种：",
			"示例账户充值：",
			"提现卡号：",
			"用户反馈",
			"保理还款：",
			"订单支付查询：",
			"订单支付：",
			"熟人收款：",
			"接收手机号：",
	};
	/**
	 * final fixes only the array reference, so code elsewhere can still replace the elements.
	 */
	public static final int[] menuIcons = {
		R.drawable.exchange_icon,
		R.drawable.balance_icon,
		R.drawable.card_icon,
		R.drawable.mobile_icon,
		R.drawable.qq_icon,
		R.drawable.utilities_cost_icon,
		R.drawable.lottery_center_icon,
		R.drawable.airplane_icon,
		R.drawable.game_icon,
		R.drawable.merchant_query_icon,
		R.drawable.friend_collection_icon,
		R.drawable.jzh_icon,
		R.drawable.e_business_card_icon,
		R.drawable.szm1,
		R.drawable.szm2,
		R.drawable.szm3,
		R.drawable.szm4,
	};
	
	public static final int[] menuTitleResIds = {
		R.string.sale_transfer,
		R.string.balance,
		R.string.credit_card_transfer,
		R.string.phone_recharge,
		R.string.q_money,
		R.string.utilities_cost,
		R.string.lottery_center,
		R.string.airplane_booking,
		R.string.game_cost,
		R.string.merchant_service,
		R.string.friend_collection,
		R.string.jzh,
		R.string.e_business_card,
		R.string.szm1,
		R.string.szm2,
		R.string.szm3,
		R.string.szm4,
	};

	public static final String[] menuCodesWithPrefix = {
			"F1",
			"F2",
			"F3",
			"F4",
			"F5",
			"F6",
			"F12",
			"F13",
			"F14",
			"F15",
			"F18",
			"F19",
			"F20",
			"SZM1",
			"SZM2",
			"SZM3",
			"SZM4",
	};
	/**
	 * Holds 12 codes: those of menuCodesWithPrefix without F18 and the SZM codes. From index 10 on
	 * (F19), its indexes no longer match menuIcons or menuTitleResIds.
	 */
	public static final String[] menuCodesShort = {
			"F1",
			"F2",
			"F3",
			"F4",
			"F5",
			"F6",
			"F12",
			"F13",
			"F14",
			"F15",
			"F19",
			"F20",
	};
	
}
