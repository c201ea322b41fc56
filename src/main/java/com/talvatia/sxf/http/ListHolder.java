/*
 * Process-wide static slots for two lists; each getter returns whatever was set last, or null
 * before any set.
 */
package com.talvatia.sxf.http;

import java.util.List;

public class ListHolder {
	private static List items;
	private static List records;

	public static List getItems() {
		return items;
	}

	public static void setItems(List items) {
		ListHolder.items = items;
	}

	public static List getRecords() {
		return records;
	}

	public static void setRecords(List records) {
		ListHolder.records = records;
	}
}
