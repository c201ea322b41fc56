/*
 * Raw map whose typed getters cast stored values; a missing key returns null, and a value of the
 * wrong type throws.
 */
package com.talvatia.sxf.http;

import java.util.HashMap;

@SuppressWarnings({ "serial", "rawtypes" })
public class ResultMap extends HashMap {
	public String getString(String key) {
		return (String) this.get(key);
	}

	public ResultList getList(String key) {
		return (ResultList) this.get(key);
	}

	public ResultMap getMap(String key) {
		return (ResultMap) this.get(key);
	}

}
