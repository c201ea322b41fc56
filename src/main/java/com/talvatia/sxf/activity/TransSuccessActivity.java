/*
 * Shows the success screen for a transaction and routes the user onward. onCreate binds the views
 * and turns the title-bar Home button into a share button. Each onResume reads result_title, tag,
 * success_info and transfer_code from the intent and updates the texts and the lottery link.
 * onClick uses the stored tag and transfer code to pick the next screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.LotteryUtils2;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.WeChatShare;

public class TransSuccessActivity extends AbstractActivity implements
		View.OnClickListener {

	private String resultTitle = null;
	private String successInfo = null;

	/**
	 * Static and overwritten on every onResume with the "tag" extra, which is null when that extra
	 * is absent; the equals checks in onClick accept null.
	 */
	public static String lastClassTag = "";
	private Button confirmButton, backButton, homeButton;
	private TextView messageView, successInfoView, lotteryLinkView;
	private String transferCode;
	private String shareTitle = "";

	/**
	 * Only toggles the lottery link, so it needs initViews to have run first.
	 */
	private void ensureHelpers() {
		if (LotteryUtils2.isLotteryEnabled()) {
			lotteryLinkView.setVisibility(View.VISIBLE);
		} else {
			lotteryLinkView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		confirmButton = (Button) findViewById(R.id.success_confirm);
		confirmButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		// Replaces the Home button with a share icon and no text; tapping it opens the share
		// dialog instead of going home.
		homeButton.setBackgroundDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_share));
		homeButton.setText(null);
		messageView = (TextView) findViewById(R.id.msg);

		successInfoView = (TextView) findViewById(R.id.success_info);
		lotteryLinkView = (TextView) findViewById(R.id.tv_tolottery);
		lotteryLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.success_confirm:
			// After register or find-back-password the user goes to logon, after a lottery
			// purchase to the lottery screen, and otherwise to the index; the screen finishes in
			// every case.
			if ("UserRegisterActivity".equals(lastClassTag)
					|| "FindBackPassActivity".equals(lastClassTag)) {
				Intent intent = new Intent(this, UserLogonActivity.class);
				startActivity(intent);
			} else if (TransactionType.BuyLottery.toString().equals(transferCode)) {
				startActivity(new Intent(this, LotteryActivity.class));
			} else {
				startActivity(new Intent(this, IndexActivity.class));
			}
			finish();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			WeChatShare.showShareDialog(this, getString(titleResId));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.trans_success, R.layout.opr_title_bar,
				getString(R.string.msr_page));
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = MenuConfig.closeTag;
		resultTitle = null;
		resultTitle = getIntent().getStringExtra("result_title");

		lastClassTag = getIntent().getStringExtra("tag");
		LogUtils.info("last class tag", "lastClassTag = " + lastClassTag);
		// A missing result_title shows the screen's title plus "成功" (success) and becomes "", so
		// the replace call below never runs on null.
		if (resultTitle == null) {
			messageView.setText(getString(titleResId) + "成功");
			resultTitle = "";
		} else {
			messageView.setText(resultTitle);
		}

		successInfo = getIntent().getStringExtra("success_info");
		if (InputValidator.isNotEmpty(successInfo)) {
			successInfoView.setText(successInfo);
		} else {
			successInfoView.setVisibility(View.GONE);
		}

		ensureHelpers();

		shareTitle = getString(R.string.social_share_title);
		shareTitle = String.format(resultTitle.replace("成功", ""));

		// Read after the views are updated because only onClick uses it.
		transferCode = getIntent().getStringExtra("transfer_code");
		super.onResume();
	}

	public void toLottery(View view) {
		// Opens the intent that LotteryUtils2 builds, then closes this screen.
		Intent intent = LotteryUtils2
				.createLotteryIntent(TransSuccessActivity.this);
		startActivity(intent);
		finish();
	}
}
