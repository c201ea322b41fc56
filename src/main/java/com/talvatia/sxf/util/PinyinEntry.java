/*
 * Pairs a name with its pinyin, computed once in the constructor; the no-argument constructor
 * leaves both null.
 */
package com.talvatia.sxf.util;

public class PinyinEntry {

	String name;
	String pinyin;
	
	public PinyinEntry() {
		super();
	}
	
	public PinyinEntry(String name) {
		super();
		this.name = name;
		this.pinyin = PinyinUtils.toPinyin(name);
	}

	public String getName() {
		return name;
	}
	
}
