/*
 * Receives an invoice request's result code and description, or FFFF on failure.
 */
package com.talvatia.sxf.request;

public interface InvoiceCallback {
    void onInvoiceResult(String rcd, String rDesc);
}
