/*
 * Caches a spinner row's text and icon views in the row's tag.
 */
package com.talvatia.sxf.view;

import android.widget.ImageView;
import android.widget.TextView;

public class SpinnerListItemHolder {
	public TextView valueText;
	public ImageView radioIcon;
}
