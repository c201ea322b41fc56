/*
 * Callback with no arguments, run on dismissal.
 */
package com.talvatia.sxf.view;

public interface OnDismissCallback {
	void onDismiss();
}
