/*
 * Sets up a BaseRequest from name arrays. It appends path to the request's url, sizes the request
 * and response arrays to the name counts, and copies the names in.
 */
package com.talvatia.sxf.request;

public class RequestConfigurer {

	public static void configure(BaseRequest request, String path,
			String[] paramNames, String[] responseParamNames) {
		request.url += path;

		// 请求数据字段数量
		request.fieldCount = paramNames.length;
		// Request values start as nulls; callers fill fieldValues afterwards using the same
		// indices as paramNames.
		request.fieldValues = new String[paramNames.length];
		request.fieldNames = new String[paramNames.length];
		// 请求数据字段名称
		for (int i = 0; i < paramNames.length; i++) {
			request.fieldNames[i] = paramNames[i];
		}

		// 响应数据字段数量
		request.responseFieldCount = responseParamNames.length;
		request.responseFieldNames = new String[responseParamNames.length];
		request.responseValues = new String[responseParamNames.length];
		// 响应数据字段名称

		for (int i = 0; i < responseParamNames.length; i++) {
			request.responseFieldNames[i] = responseParamNames[i];
		}

	}

}
