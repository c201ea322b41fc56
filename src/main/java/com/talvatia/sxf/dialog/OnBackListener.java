/*
 * Callback LoadingDialog invokes on the first back-key press while it is showing.
 */
package com.talvatia.sxf.dialog;

public interface OnBackListener {
	public void onBack();
}
