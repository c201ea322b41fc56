/*
 * Callback taking the new position; SelectSpinnerItemListener calls it after a pick.
 */
package com.talvatia.sxf.view;

public interface PositionChangedListener {
	void onPositionChanged(int position);
}
