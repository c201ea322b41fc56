/*
 * Result page shown after a successful transfer or utility payment. It displays the formatted
 * "PAY_AMOUNT" extra and keeps "response_code" for the confirm button. Confirm returns to
 * IndexActivity and finishes, first marking the session logged out when the code is "5144". Back
 * only finishes, and Home launches IndexActivity.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.MenuConfig;

public class SaleTransferShowActivity extends AbstractActivity
		implements View.OnClickListener {

	private Button successButton;
	
	private Button backButton;
	private Button homeButton;
	
	private String responseCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.sale_transfer_show, R.layout.opr_title_bar,
				getString(R.string.msr_page));

		// 初始化界面按钮
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "SaleTransferShowActivity";

		// The extras are read with no null check. Both launching pages shown put a Bundle on the
		// Intent.
		Bundle b = getIntent().getExtras();

		String cardBalance = b.getString("PAY_AMOUNT");

		TextView cardBalanceText= (TextView)this.findViewById(R.id.balance_info);
		cardBalanceText.setText(cardBalance);
		
		// Stored for onClick, which compares it with "5144" when the user confirms.
		responseCode =  b.getString("response_code");

		super.onResume();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		
		// 确认按钮
		successButton = (Button) findViewById(R.id.success_confirm);
		successButton.setOnClickListener(this);
		
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
	}



	

	/**
	 * 界面交互事件响应
	 */
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.success_confirm:
			// Response code "5144" clears the login state before the user is sent home.
			if("5144".equals(responseCode))
			{
				UserSession.setLoggedIn(false);
			}
			// 转账交易成功后返回到首页
			 launch(new Intent(this, IndexActivity.class));
			 // The result page finishes after launching home, while the Home button below leaves
			 // it on the stack.
			 finish();
			break;

		case R.id.back_btn:
			this.finish();
			break;

		case R.id.home_btn:
			launch(new Intent(this, IndexActivity.class));
			break;

		default:
			break;
		}
	}

}
