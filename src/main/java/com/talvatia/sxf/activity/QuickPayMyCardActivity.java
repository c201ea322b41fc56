/*
 * Lists the user's bound quick-payment cards, sets the default card and removes deleted rows. One
 * field, requestType, tells onSuccess which request it is handling: it is set before each send, so
 * a reply is read as whatever type was set last. The first query runs from onCreate after the list
 * and adapter exist. The CardCount reply value is later forwarded to the card-number screen as
 * has_open_quick_pay.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.MyCardAdapter;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.util.BankCardUtils;
import com.talvatia.sxf.view.SwipeListView;

/**
 * 我的快捷支付卡页面
 * 功能：
 * 1、设置默认支付卡
 *
 */
public class QuickPayMyCardActivity extends HttpRequestActivity {

	SwipeListView cardListView;
	MyCardAdapter cardAdapter;
	private boolean singleCard;
	/**
	 * Set just before each request so onSuccess can tell query, set-default and delete replies
	 * apart.
	 */
	QuickPayCardAction requestType;
	/**
	 * Row of the card whose delete request is in flight.
	 */
	int deletePosition;
	private int cardCount;
	
	private void ensureHelpers(){ 
		requestType=QuickPayCardAction.QUERY;
		sendWithDialog("nocardPay/queryBindCard.sxf");
	}
	
	@Override
	protected void onSuccess(ResultMap result) {
		if(requestType==QuickPayCardAction.QUERY){
			// A missing or empty CardNum counts as 0 cards.
			cardCount=result.get("CardNum")==null||TextUtils.isEmpty(String.valueOf(result.get("CardNum")))?0:Integer.parseInt(String.valueOf(result.get("CardNum")));
			// True only when CardCount is exactly "1".
			this.singleCard = "1".equals(String.valueOf(result.get("CardCount")));
			cardAdapter.setCards(BankCardUtils.parseBankCards(result));
			// With no cards, the list, the default-card title and the next button are hidden and
			// the empty text is shown.
			if(cardCount == 0){
				TextView empty = (TextView)findViewById(R.id.no_data);
				empty.setText("暂无绑定卡");
				empty.setVisibility(View.VISIBLE);
				findViewById(R.id.title_default_card).setVisibility(View.GONE);
				findViewById(R.id.recharge_phone_next).setVisibility(View.GONE);
				findViewById(R.id.quick_pay_mycard_list).setVisibility(View.GONE);
			}
		}else if(requestType==QuickPayCardAction.SET_DEFAULT){
			dialogHelper.showMessage("设定默认支付卡成功");
		}else if(requestType==QuickPayCardAction.DELETE){
			cardAdapter.removeItem(deletePosition);
			cardListView.closeCurrentView();
			showToast("绑定卡删除成功");
		}
	}

	private void initViews() {
		bindNavButtons();
		Button button = (Button) findViewById(R.id.btn_refresh);
		button.setOnClickListener(this);
		button.setText(getString(R.string.bind_new_card));
		cardListView = (SwipeListView) findViewById(R.id.quick_pay_mycard_list);
		cardAdapter = new MyCardAdapter(this,cardListView.getRightViewWidth());
		cardListView.setAdapter(cardAdapter);
		cardListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		cardAdapter.setOnItemClickListener(new QuickPayMyCardDeleteListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.quick_pay_my_card,R.layout.lottery_title_bar_refresh, getString(R.string.my_quickpay_card));
		this.initViews();
		// Runs after initViews so the adapter exists when the query reply arrives.
		ensureHelpers();
	}
	
	/**
	 * 设定默认支付卡
	 * @param v
	 */
	public void setDefaultPayCard(View v){
		if(cardAdapter.getSelectedPosition()<0){
			dialogHelper.showMessage("请选择默认支付卡");
			return ;
		}else{
			requestType=QuickPayCardAction.SET_DEFAULT;		
			putParam("Ono", cardAdapter.getSelectedCard().getId());
			sendWithDialog("nocardPay/setDefaultPayCard.sxf");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_refresh:
			Intent i = new Intent(this,QuickPayInputCardNoActivity.class);
			// Through the card-number screen this flag reaches the bind screen, which locks the
			// name and ID fields when it is true.
			i.putExtra("has_open_quick_pay",singleCard);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	
}
