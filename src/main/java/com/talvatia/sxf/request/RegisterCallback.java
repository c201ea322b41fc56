/*
 * Receives a registration's result code and description, or FFFF on failure.
 */
package com.talvatia.sxf.request;

public interface RegisterCallback {
    void onResult(String rcd, String rDesc);
}
