/*
 * Orders PinyinEntry objects by their pinyin text with String.compareTo, which compares character
 * codes and is case-sensitive; any other object type fails the cast with a ClassCastException.
 */
package com.talvatia.sxf.util;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
	
	/**
	 * 比较拼音顺序
	 */
	public int comparePinyin(PinyinEntry pinyin1, PinyinEntry pinyin2) {
		return pinyin1.pinyin.compareTo(pinyin2.pinyin);
	}

	@Override
	public int compare(Object object1, Object object2) {
		
		return comparePinyin((PinyinEntry)object1, (PinyinEntry)object2);
	}
	
}
