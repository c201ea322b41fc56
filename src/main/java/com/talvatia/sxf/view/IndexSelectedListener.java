/*
 * Callback taking the index that was selected.
 */
package com.talvatia.sxf.view;

public interface IndexSelectedListener {
	void onIndexSelected(int index);
}
