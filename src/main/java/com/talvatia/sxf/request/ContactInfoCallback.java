/*
 * Receives the outcome of a passenger contact lookup and its status.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.ListResult;

public interface ContactInfoCallback {
	void onContactInfo(boolean isOk, ListResult model);
}
