/*
 * Supplies spinner rows. Recycled row views carry a SpinnerListItemHolder in their tag, so
 * findViewById runs only once per inflated row.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.List;

public class SpinnerListAdapter extends BaseAdapter{

	private Context context;
	private List items;
	private LayoutInflater inflater;
	
	public SpinnerListAdapter(Context context, List items){
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		SpinnerListItemHolder item;

		if (view == null) {
			item =  new SpinnerListItemHolder();
			// The row is inflated without a parent view group.
			view = this.inflater.inflate(R.layout.spinner_list_item, null);
			item.valueText = (TextView) view.findViewById(R.id.value_text);
			item.radioIcon = (ImageView) view.findViewById(R.id.radio_item);
			view.setTag(item);
		} else {
			item = (SpinnerListItemHolder) view.getTag();
		}

		// Items must be CharSequence values, or this cast throws ClassCastException.
		item.valueText.setText((CharSequence) this.items.get(position));
		return view;
	}
}
