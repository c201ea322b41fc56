/*
 * Shows a list of PassengerModel entries as card rows, each split into a left content area and a
 * right area whose width is fixed by rightWidth. getView inflates a row only when no recycled view
 * is given and keeps its child views in an ItemViewHolder stored as the view's tag. On each bind
 * it refills the texts and icon, resets both areas' layout params and the alternating background,
 * and attaches a new ItemClickListener built from this adapter and the row's position to the right
 * area. removeItem and setCards change the backing list and then notify the list view.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.PassengerModel;
import com.talvatia.sxf.util.BankLogoMap;
import com.talvatia.sxf.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list of PassengerModel. It starts as an empty ArrayList, and setCards only ever assigns
	 * a non-null list, so it is never null after construction.
	 */
	private List cards;
	/**
	 * Width in pixels given to each row's right area. It is passed as the LayoutParams width on
	 * every bind.
	 */
	private int rightWidth = 0;
	/**
	 * Stays null until setListener is called. It is package-visible rather than private.
	 */
	OnItemClickListener listener = null;

	public CardAdapter(Context context, int rightWidth){
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cards = new ArrayList();
		this.rightWidth = rightWidth;
	}
	
	public void removeItem(int position){
		// A position at or past the end is ignored, but the notification below is still sent.
		if(null != cards && position < cards.size()){
			cards.remove(position);
		}
		notifyDataSetChanged();
	}

	public void setListener(OnItemClickListener listener){
		this.listener = listener;
	}

	public void setCards(List cards){
		// The clear acts on whatever list object is held now, which may be a list the caller
		// passed earlier. A null or empty argument leaves the adapter empty, and a non-empty one
		// is adopted by reference without a copy.
		this.cards.clear();
		if (cards != null && cards.size() > 0) {
			this.cards = cards;
		}
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.cards.size();
	}

	public Object getItem(int position) {
		return this.cards.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching lets the root's layout params resolve
			// against the list.
			convertView = this.inflater.inflate(R.layout.ofter_card_list_item, parent, false);
			holder = new ItemViewHolder();
			holder.leftLayout = (RelativeLayout)convertView.findViewById(R.id.item_left);
			holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.item_right);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_view);
			holder.titleView = (TextView)convertView.findViewById(R.id.card_no);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.card_account);
			holder.detailView = (TextView)convertView.findViewById(R.id.card_bank);
		
			// The holder rides on the view's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		PassengerModel bm = (PassengerModel)this.cards.get(position);
		holder.titleView.setText(InputValidator.formatCardGrouping(bm.getId()));
		holder.subtitleView.setText(bm.getType());
		holder.detailView.setText(bm.getName());
		holder.iconView.setImageResource(BankLogoMap.findBankIcon(bm.getName()));
		
		// Params are set on every bind, not only at inflation: the left area fills the row and the
		// right area gets rightWidth by the full height.
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		holder.leftLayout.setLayoutParams(flp);
		LinearLayout.LayoutParams rightP = new LinearLayout.LayoutParams(rightWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		holder.rightLayout.setLayoutParams(rightP);
		// Positions 0, 2, 4… get the even colour and odd positions the odd colour. The colour is
		// set in both branches so a recycled row never keeps a stale colour.
		if (position % 2 == 0) {
			holder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.order_even_color));
		} else {
			holder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.order_odd_color));
		}
		// A new listener is created on each bind so that a recycled row reports its current
		// position rather than the one it was first built for.
		holder.rightLayout.setOnClickListener(new ItemClickListener(this, position));
		return convertView;
	}
}
