/*
 * Shows saved cards as a single-choice list. Each row has a masked number, bank name, card text, a
 * bank icon, a radio button and a fixed-width right area whose clicks go to
 * OnCardItemClickListener. Check state lives in checkedMap, keyed by position as a string, and
 * getView sets each radio button and selectedPosition from it. While autoSelect is on, a card
 * whose flag is set is marked checked when bound; CardCheckListener turns that off on the first
 * manual click. removeItem shifts both selectedPosition and the map keys so they keep pointing at
 * the same cards.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.PassengerModel;
import com.talvatia.sxf.util.BankLogoMap;
import com.talvatia.sxf.util.InputValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCardAdapter extends BaseAdapter{
  private List cards;
  private LayoutInflater inflater;
  //位置
  private int selectedPosition = -1;//没选中
  
  /**
   * Keys are positions written with String.valueOf and values are Boolean; removeItem parses keys
   * back with Integer.parseInt, so any other key form fails there.
   */
  HashMap checkedMap = new HashMap();

  private int itemWidth = 0;

  OnCardItemClickListener itemClickListener = null;

  public PassengerModel getSelectedCard() {
    // With no selection, -1 reaches List.get and throws an IndexOutOfBoundsException.
    return (PassengerModel)getCard(selectedPosition);
  }  
  
  
  //删除item
  public void removeItem(int index) {
    if (cards != null) {
      if (index < cards.size()) {
        cards.remove(index);
        // With the selection at 3, removing 1 moves it to 2, removing 3 clears it to -1, and
        // removing 5 leaves it at 3.
        selectedPosition = selectedPosition == index ? -1
            : (selectedPosition > index ? selectedPosition - 1 : selectedPosition);
        HashMap shifted = new HashMap();
        // Keys above the removed index move down by one and the removed key is dropped: {"0","2"}
        // after removing 1 becomes {"0","1"}.
        for (Object key : checkedMap.keySet()) {
          int pos = Integer.parseInt((String) key);
          if (pos != index) {
            shifted.put(String.valueOf(pos > index ? pos - 1 : pos), checkedMap.get(key));
          }
        }
        checkedMap.clear();
        checkedMap.putAll(shifted);
        
      }
    }
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnCardItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public MyCardAdapter(Context context, int itemWidth) {
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.cards = new ArrayList();
    this.autoSelect=true;
    this.itemWidth = itemWidth;
  }

  public void setCards(List cards) {
    this.cards = cards;
    notifyDataSetChanged();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public PassengerModel getCard(int position) {
    return (PassengerModel)cards.get(position);
  }

  public int getCount() {
    return this.cards.size();
  }

  public Object getItem(int position) {
    return getCard(position);
  }

  public long getItemId(int position) {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    CardItemHolder mViewHolder = null;
    if (convertView == null) {
      convertView = this.inflater.inflate(
          R.layout.quick_pay_my_card_list_item, parent, false);
      mViewHolder = new CardItemHolder();
      mViewHolder.leftLayout = (RelativeLayout) convertView
          .findViewById(R.id.item_left);
      mViewHolder.rightLayout = (RelativeLayout) convertView
          .findViewById(R.id.item_right);
      mViewHolder.iconView = (ImageView) convertView
          .findViewById(R.id.icon_view);
      mViewHolder.cardNoView = (TextView) convertView
          .findViewById(R.id.card_no);
      mViewHolder.bankNameView = (TextView) convertView
          .findViewById(R.id.bank_name);
      mViewHolder.cardTypeView = (TextView) convertView
          .findViewById(R.id.card_type);
      mViewHolder.checkBox = (RadioButton) convertView
          .findViewById(R.id.check_box_item);
      convertView.setTag(mViewHolder);
    } else {
      mViewHolder = (CardItemHolder) convertView.getTag();
    }

    PassengerModel card = (PassengerModel)cards.get(position);

    // Only the last four characters of the id fall outside the range passed to maskRange.
    mViewHolder.cardNoView.setText(InputValidator.maskRange(card.getId(),0,card.getId().length()-4));
    mViewHolder.bankNameView.setText(card.getShortName());
    mViewHolder.cardTypeView.setText(card.getCardNo());

    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);

    mViewHolder.leftLayout.setLayoutParams(params1);
    
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
        itemWidth,
        LinearLayout.LayoutParams.MATCH_PARENT);

    mViewHolder.rightLayout.setLayoutParams(params2);

    RadioButton check = (RadioButton) convertView.findViewById(R.id.check_box_item);
    mViewHolder.checkBox.setOnClickListener(new CardCheckListener(this, position, check));
    mViewHolder.rightLayout.setOnClickListener(new CardItemClickListener(this, position));

    // Applied before the lookup below, so while autoSelect is on a flagged card overrides a false
    // entry.
    if(card.isFlag()&&autoSelect)
    	checkedMap.put(String.valueOf(position), true);
    
    if(checkedMap.get(String.valueOf(position)) != null&&(boolean) checkedMap.get(String.valueOf(position))){
    	// If several entries are true, the last row bound becomes selectedPosition.
    	selectedPosition = position;
    	mViewHolder.checkBox.setChecked(true);
    }else{
    	// Writing false keeps every bound position in the map, where CardCheckListener's reset
    	// loop can reach it.
    	checkedMap.put(String.valueOf(position), false);
    	mViewHolder.checkBox.setChecked(false);
    }
    
    mViewHolder.iconView
        .setImageResource(BankLogoMap.findBankIcon(card.getName()));
    return convertView;
  }

  boolean autoSelect;

}
