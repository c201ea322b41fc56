/*
 * Receives a quick pay result: Rcd, RDesc, Ssn, Fee, RDt and Ast.
 */
package com.talvatia.sxf.request;

public interface QuickPayCallback {

	public void onComplete(String rcd, String rDesc, String ssn, String fee, String rDt, String ast);
}
