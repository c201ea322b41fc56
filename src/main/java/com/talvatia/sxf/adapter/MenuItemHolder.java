/*
 * Caches a menu row's text view, its optional icon view and its type code. MenuAdapter compares
 * the stored type before reusing a recycled row.
 */
package com.talvatia.sxf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {

    int type;
    ImageView icon;
    TextView text;
}
