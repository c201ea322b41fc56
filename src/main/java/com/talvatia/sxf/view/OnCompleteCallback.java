/*
 * Callback with no arguments, run on completion.
 */
package com.talvatia.sxf.view;

public interface OnCompleteCallback {
	void onComplete();
}
