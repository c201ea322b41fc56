/*
 * Holds the title and unread-marker text views of one message row. It is kept as the row's tag for
 * reuse.
 */
package com.talvatia.sxf.adapter;

import android.widget.TextView;

class MessageHolder {
	public TextView contentText;
	public TextView shotText;
}
