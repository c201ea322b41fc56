/*
 * Listener for a status and description, with an optional raw response text.
 */
package com.talvatia.sxf.request;

public interface ResultListener {
    void onResult(String status, String desc);
    void onResultDetail(String status, String desc, String response);
}
