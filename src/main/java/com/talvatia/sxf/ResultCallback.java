/*
 * A single-method callback that SuiXinFuApplication calls after each message request completes.
 */
package com.talvatia.sxf;

public interface ResultCallback {
	public void onComplete();
}
