/*
 * Callback taking the list position picked from a spinner list.
 */
package com.talvatia.sxf.view;

public interface SpinnerSelectionListener {
	void onItemSelected(int position);
}
