/*
 * Sets a compound button's text to white when checked, and to pure red or pure blue when
 * unchecked, so the label colour follows the check state.
 */
package com.talvatia.sxf.util;

import android.graphics.Color;
import android.widget.CompoundButton;

public class ButtonTextColor {
	
	public static void setTextColorRedOrWhite(CompoundButton button,boolean ischeck){
		if (ischeck) {
			button.setTextColor(Color.rgb(255, 255, 255));
		}else{
			button.setTextColor(Color.rgb(255, 0, 0));
		}
	}
	
	public static void setTextColorBlueOrWhite(CompoundButton button,boolean ischeck){
		if (ischeck) {
			button.setTextColor(Color.rgb(255, 255, 255));
		}else{
			button.setTextColor(Color.rgb(0, 0, 255));
		}
	}
	
}
