/*
 * Callback taking the selected text as a String.
 */
package com.talvatia.sxf.view;

public interface OnTextSelectedListener {
	void onTextSelected(String text);
}
