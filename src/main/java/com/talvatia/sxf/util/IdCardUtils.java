/*
 * Checks whether a resident ID number is well formed. checkIdCard returns a status code and
 * isValid accepts only code 0. Both the 15- and 18-character forms pass a length test, a digit
 * test and a birth-date test; the 18-character form must also have its weighted checksum come out
 * to 1 modulo 11. The 15-character form carries a two-digit year, which is read as 19xx.
 */
package com.talvatia.sxf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class IdCardUtils {

	// 身份证验证的工具，15 位 & 18 位验证实现类：
	/**
	 * 身份证的有效验证
	 * 
	 * @param IDStr
	 *            身份证号
	 * @return 是否有效
	 */
	public static boolean isValid(String IDStr) {
		return  checkIdCard(IDStr) == 0;
	}

	/**
	 * 验证年、月、日拼成的字符串是否是yyyyMMdd格式的有效日期
	 */
	private static boolean isValidDate(String str1,String str2,String str3) {
		boolean convertSuccess = true;
		// 指定日期格式为四位年/两位月份/两位日期，注意yyyyMMdd区分大小写；
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			String str = str1+str2+str3;
			// 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换成2007-03-01
			format.setLenient(false);
			format.parse(str);
		} catch (ParseException e) {
			// 如果throw java.text.ParseException，就说明格式不对
			convertSuccess = false;
		}
		return convertSuccess;
	}

	/**
	 * 验证 18 位身份证号的校验码：各位数字（X 计为 10）乘以对应权值之和 % 11 == 1
	 * 
	 * @param idcard
	 */
	private static boolean isValidChecksum(String idcard) {
		if (idcard == null || "".equals(idcard)) {
			return false;
		}
		int weight[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };// 各位权重
		if (idcard.length() == 18) {
			int sum = 0;
			int mode = 0;
			// Each of the 18 characters is weighted by its position; X or x counts as 10, and
			// since the last weight is 1 a final X adds exactly 10 to the sum.
			for (int i = 0; i < 18; i++) {
				char ch = idcard.charAt(i);
				int a = 0;
				if (ch == 'X' || ch == 'x') { // 其实只可能出现在最后一位，当然还是来处理一下吧
					a = 10;
				} else {
					if (ch > '9' || ch < '0') { // 出现了不是数字的字符，这个身份证号肯定不对
						return false;
					}
					a = ch - '0';
				}
				sum = sum + a * weight[i];
			}
			mode = sum % 11;
			return mode == 1 ? true : false;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param idcard
	 * @return 0代表有效 1代表长度不符合规则 2代表出生日期无效 3代表校验码无效 4代表校验时出现异常 5代表含有非数字字符
	 * 
	 */
	private static int checkIdCard(String idcard) {
		try {

			// Null or any length other than 15 or 18 gives code 1.
			if (idcard == null
					|| (idcard.length() != 15 && idcard.length() != 18)) {
				return 1;
			}

			String year = "";// 年
			String month = "";// 月
			String day = "";// 日
			boolean flag = false;

			if (idcard.length() == 15) {
				// All 15 characters must be digits; Long.parseLong does the test, and 15 digits
				// fit in a long.
				if (!isNumeric(idcard))
					return 5;
				year = "19" + idcard.substring(6, 8);// 年份
				month = idcard.substring(8, 10);// 月份
				day = idcard.substring(10, 12);// 日期
				flag = isValidDate(year, month, day);
				if (!flag) {
					return 2;
				}
				return 0;
			}

			if (idcard.length() == 18) {
				// Only the first 17 characters are digit-checked so the final check character may
				// be X; isValidChecksum then rejects any other letter there.
				if (!isNumeric(idcard.substring(0, 17)))
					return 5;
				// The 18-character form holds the birth date as yyyyMMdd in characters 6 to 13;
				// the 15-character form holds yyMMdd in characters 6 to 11.
				year = idcard.substring(6, 10);// 年份
				month = idcard.substring(10, 12);// 月份
				day = idcard.substring(12, 14);// 日期
				flag = isValidDate(year, month, day);
				if (!flag) {
					return 2;
				}
				flag = isValidChecksum(idcard);
				if (!flag) {
					return 3;
				} 
				return 0;
			}
		} catch (Exception e) {
			// Any unexpected runtime failure is reported as code 4 rather than thrown.
			return 4;
		}
		return 1;
	}

	private static boolean isNumeric(String str) {
		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

}
