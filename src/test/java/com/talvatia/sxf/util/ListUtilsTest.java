package com.talvatia.sxf.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The city picker of the air-ticket search lists its city names in pinyin order. */
public class ListUtilsTest {

	@Test
	public void cityNamesSortByPinyinAndInputStaysAsGiven() {
		List<String> cities = Arrays.asList("上海", "北京", "广州", "成都", "杭州");
		assertEquals(Arrays.asList("北京", "成都", "广州", "杭州", "上海"), ListUtils.sortByPinyin(cities));
		assertEquals("上海", cities.get(0));
		assertEquals(0, ListUtils.sortByPinyin(null).size());
	}
}
