/*
 * Holds a title string resource id and an icon drawable resource id for one category cell.
 * CategoryAdapter reads both of them when it binds a cell.
 */
package com.talvatia.sxf.adapter;

public class CategoryItem {
	private int titleRes;
	private int iconRes;

	public int getTitleRes() {
		return titleRes;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
