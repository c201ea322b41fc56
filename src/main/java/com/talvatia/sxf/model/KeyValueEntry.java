/*
 * Serializable holder for four strings, key, value, extra and hint. Each starts as null until its
 * setter is called, and no method checks or links them.
 */
package com.talvatia.sxf.model;

import java.io.Serializable;

public class KeyValueEntry implements Serializable {
	
	private String key = null;
	private String value = null;
	private String extra = null;
	private String hint = null;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
}
