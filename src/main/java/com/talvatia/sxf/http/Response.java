/*
 * Carries one server reply to HttpRequestActivity: code, which handleNetworkError reports, and the
 * parsed result map, which handleResponse reads. The json, extra and message fields can only be
 * set.
 */
package com.talvatia.sxf.http;

import org.json.JSONObject;

public class Response {
	private int code;
	private ResultMap result;
	private JSONObject json;
	private String extra;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ResultMap getResult() {
		return result;
	}

	public void setResult(ResultMap result) {
		this.result = result;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}
}
