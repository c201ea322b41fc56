/*
 * Lists MessageModel titles, giving the first, last and middle rows different rounded backgrounds,
 * and shows a marker on unread messages. setMessages replaces or clears the list and notifies the
 * view. Each row's two text views are cached in a MessageHolder kept as the view's tag.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List messages;
	
	public MessageAdapter(Context context){
		this.context = context;
		this.messages = new ArrayList();
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setMessages(List messages){
		// A null argument empties the currently held list, which may be a list the caller passed
		// earlier. A non-null list, even an empty one, is adopted by reference without a copy.
		if (messages == null) {
			this.messages.clear();
		}else{
			this.messages = messages;
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.messages.size();
	}

	public Object getItem(int position) {
		return this.messages.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MessageHolder holder = null;
		if (convertView == null) {
			holder = new MessageHolder();
			convertView = this.inflater.inflate(R.layout.message_item_layout, null);
			holder.contentText = (TextView)convertView.findViewById(R.id.textview);
			holder.shotText = (TextView)convertView.findViewById(R.id.shot);
			convertView.setTag(holder);
		}else{
			holder = (MessageHolder)convertView.getTag();
		}
		MessageModel bi = (MessageModel)this.messages.get(position);
		holder.contentText.setText(bi.getTitle());
		// Position 0 is tested first, so a list with a single message gets the first-row
		// background rather than the last-row one.
		if (position == 0) {
			holder.contentText.setBackgroundResource(R.drawable.first_radius_item_bg_clickable);
		} else if (position == this.getCount() - 1) {
			holder.contentText.setBackgroundResource(R.drawable.last_radius_item_bg_clickable);
		} else {
			holder.contentText.setBackgroundResource(R.drawable.middle_radius_item_bg_clickable);
		}
		// INVISIBLE keeps the marker's space for read messages, so text alignment does not shift
		// between rows.
		holder.shotText.setVisibility((bi.isRead())?View.INVISIBLE:View.VISIBLE);
		return convertView;
	}
}
