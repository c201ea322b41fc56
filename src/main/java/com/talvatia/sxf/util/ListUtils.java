/*
 * List helpers: one removes repeated elements in place, the other sorts strings by their pinyin
 * spelling through PinyinEntry and PinyinComparator.
 */
package com.talvatia.sxf.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListUtils {

	public static List removeDuplicates(List list) {
		// HashSet.add returns false for an element already seen by equals and hashCode, so the
		// first occurrence wins and order is kept, e.g. [b, a, b] becomes [b, a].
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Object element : list) {
			if (set.add(element))
				newList.add(element);
		}
		// The input list itself is rewritten and returned, so it must support clear and addAll.
		list.clear();
		list.addAll(newList);
		return list;
	}
	
	/**
	 * 根据拼音对中文列表进行排序
	 */
	public static List sortByPinyin(List list) {
		// Elements must be Strings; a new list is returned and the input is left as it was, and
		// null or empty input gives an empty list.
		List result = new ArrayList();
		if(list != null && list.size() > 0) {
			List<PinyinEntry> pinyinList = new ArrayList<PinyinEntry>();
			for(Iterator<String> itor = list.iterator(); itor.hasNext();) {
				String s = itor.next();
				PinyinEntry entry = new PinyinEntry(s);
				pinyinList.add(entry);
			}
			
			Collections.sort(pinyinList, new PinyinComparator());
			for(Iterator<PinyinEntry> itor = pinyinList.iterator(); itor.hasNext();) {
				PinyinEntry e = itor.next();
				result.add(e.getName());
			}
			return result;
		}
		return result;
	}
	
}
