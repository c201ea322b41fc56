/*
 * Lists saved cards of one type, set by the "type" extra (1 or 2), from ListHolder's cache or,
 * when that is empty, from one AccountListRequest for entries 1 to 100. A tapped card goes into
 * the launching intent as "model" and is either returned as the result, when "from" is true, or
 * passed to SaleTransferActivity for type 1 or CreditCardBackActivity for type 2.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.adapter.CardAdapter;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.http.ListHolder;
import com.talvatia.sxf.model.PassengerModel;
import com.talvatia.sxf.request.AccountListBuilder;
import com.talvatia.sxf.request.AccountListCallback;
import com.talvatia.sxf.request.AccountListRequest;
import com.talvatia.sxf.request.DeleteBankCardRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.view.SwipeListView;

public class SelectOfterCardActivity extends AbstractActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	WaitDialog loadingDialog;
	int loadCounter;

	int cardType;

	SwipeListView cardListView;
	CardAdapter cardAdapter;

	boolean needsFetch = false;

	private Button newCardButton;
	private boolean fromResult;
	DeleteBankCardRequest cardQuery = new DeleteBankCardRequest();
	private AccountListRequest transferRequest;
	private PassengerModel selectedCard;

	private AccountListCallback transferCallback = new SelectOfterCardCallback(this);

	/**
	 * loadCachedCards must run after cardAdapter exists and before needsFetch is tested. The
	 * add-card button shows only for type 2 opened without "from".
	 */
	private void ensureHelpers() {
		loadingDialog = new WaitDialog(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		newCardButton = (Button) findViewById(R.id.select_new_card);
		newCardButton.setOnClickListener(this);
		if (!fromResult && cardType == 2) {
			newCardButton.setVisibility(View.VISIBLE);
		} else {
			newCardButton.setVisibility(View.GONE);
		}
		cardListView = (SwipeListView) findViewById(R.id.card_list);
		cardAdapter = new CardAdapter(this, cardListView.getRightViewWidth());
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(this);
		loadCachedCards();
		if (needsFetch) {
			startQuery();
		}
		cardAdapter.setListener(new SelectOfterCardItemListener(this));
	}

	/**
	 * Type 2 reads getItems and type 1 getRecords; a null or empty list sets needsFetch. Any other
	 * type touches neither, leaving needsFetch false and the card key unset.
	 */
	final void loadCachedCards() {
		if (cardType == 2) {
			cardQuery.setCardKey("2");
			if (ListHolder.getItems() == null || ListHolder.getItems().size() < 1) {
				needsFetch = true;
			} else {
				cardAdapter.setCards(ListHolder.getItems());
				needsFetch = false;
			}
		} else if (cardType == 1) {
			cardQuery.setCardKey("1");
			if (ListHolder.getRecords() == null || ListHolder.getRecords().size() < 1) {
				needsFetch = true;
			} else {
				cardAdapter.setCards(ListHolder.getRecords());
				needsFetch = false;
			}
		}
	}

	/**
	 * Reuses the given intent so its extras, such as "model", reach the next screen, then closes
	 * the picker.
	 */
	void openTargetActivity(Intent in) {
		switch (cardType) {
		case 1:
			in.setClass(this, SaleTransferActivity.class);
			break;
		case 2:
			in.setClass(this, CreditCardBackActivity.class);
			break;
		}
		startActivity(in);
		finish();
	}

	private void startQuery() {
		// only the first call sends the request
		if (loadCounter++ == 0) {
			findViewById(R.id.main_layout).setVisibility(View.GONE);
			transferRequest = new AccountListBuilder().setTerminalId(SuiXinFuApplication.sessionId)
					.setLoginId(UserSession.getLoginId()).setVersion(SystemUtil.versionName)
					.setUk(cardType + "")
					.setBeginNum("1").setEndNum("100").build();
			transferRequest.setCallback(transferCallback);
			loadingDialog.showWithMessage("正在通讯中,请稍候");
			transferRequest.submit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_new_card:
			Intent in = getIntent();
			openTargetActivity(in);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			startActivityReorder(new Intent(this, IndexActivity.class));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		cardType = in.getIntExtra("type", -1);
		fromResult = in.getBooleanExtra("from", false);
		setupTitleBar(R.layout.ofter_card_list, R.layout.opr_title_bar, cardType == 2 ? getString(R.string.usual_credit_person) : getString(R.string.usual_sale_person));
		// -1 is the default for a missing "type" extra, so such a launch closes without binding
		// views.
		if (cardType == -1) {
			finish();
		} else {
			ensureHelpers();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Items are cast to PassengerModel; the "model" extra is what
		// SaleTransferActivity.fillFromModel reads back.
		selectedCard = (PassengerModel) parent.getItemAtPosition(position);
		Intent in = getIntent();
		in.putExtra("model", selectedCard);
		if (fromResult) {
			setResult(RESULT_OK, in);
			finish();
		} else {
			openTargetActivity(in);
		}
	}
}
