/*
 * Converts Chinese text to lowercase, toneless pinyin for sorting. toPinyin first checks a small
 * fixed table of place-name spellings, then converts character by character with pinyin4j, taking
 * one reading per character and copying non-Han characters unchanged. toNumericCode is a separate
 * helper that joins character codes into an int.
 */
package com.talvatia.sxf.util;

import android.text.TextUtils;

public class PinyinUtils {
	
	public static String toPinyin(String source) {
		String locationPinyin = mapCityToPinyin(source);
		if (TextUtils.isEmpty(locationPinyin)) {
			char[] cNames = source.toCharArray();
			String[] pinyinStringArray = new String[cNames.length];
			net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
			format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
			// WITH_V writes ü as v, e.g. 绿 becomes "lv".
			format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
			String py = "";
			try {
				for (int i = 0, len = cNames.length; i < len; i++) {

					// 判断是否为汉字字符
					if (java.lang.Character.toString(cNames[i]).matches("[\\u4E00-\\u9FA5]+")) {
						pinyinStringArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(cNames[i], format);
						// For a character with several readings only the first one pinyin4j
						// returns is used.
						py += pinyinStringArray[0];
					} else {
						py += java.lang.Character.toString(cNames[i]);
					}
				}
			} catch (Exception e) {
				// On any exception the pinyin built so far is returned.
				e.printStackTrace();
			}
			return py;
		} else {
			return locationPinyin;
		}
	}

	/**
	 * Joins the decimal codes of the characters, e.g. "AB" gives "6566" and then 6566. Two Han
	 * characters such as 中中 give "2001320013", beyond the int range, and an empty string also
	 * makes parseInt throw NumberFormatException.
	 */
	public static int toNumericCode(String source) {
		char[] ch = source.toCharArray();
		StringBuilder builder = new StringBuilder();
		for (char c : ch) {
			builder.append((int) c);
		}
		return Integer.parseInt(builder.toString());
	}

	/**
	 * "" for any other name, which sends toPinyin to the character-by-character path.
	 */
	private static String mapCityToPinyin(String name) {
		if (!TextUtils.isEmpty(name)) {
			if (name.equals("厦门")) {
				return "xiamen";
			} else if (name.equals("长春")) {
				return "changchun";
			} else if (name.equals("长白山")) {
				return "changbaishan";
			} else if (name.equals("长沙")) {
				return "changsha";
			} else if (name.equals("长治")) {
				return "changzhi";
			} else if (name.equals("重庆")) {
				return "chongqing";
			} else if (name.equals("重庆舟白")) {
				return "chongqingzhoubai";
			}
		}
		return "";
	}

}
