/*
 * Callback taking the new index after a change.
 */
package com.talvatia.sxf.view;

public interface IndexChangedListener {
	void onIndexChanged(int index);
}
