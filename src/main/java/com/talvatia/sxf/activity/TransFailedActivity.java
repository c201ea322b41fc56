/*
 * Shows the failure screen for a transaction and decides where the user goes next. onResume reads
 * the intent extras each time and builds the result title from checkTerm, result_title or the
 * screen's own title. It then rewrites the error text, and if that text reports a login timeout it
 * clears the cached history, session and item lists and logs the user out. onClick reads
 * responseCode and sessionTimedOut, which onResume set, to choose among the logon, user-manager
 * and index screens.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.HistoryList;
import com.talvatia.sxf.model.ItemListManager;
import com.talvatia.sxf.model.SessionList;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;

public class TransFailedActivity extends AbstractActivity implements
		View.OnClickListener {

	private Button confirmButton;
	@SuppressWarnings("unused")
	private Button backButton, homeButton;
	private String responseCode = null;
	private TextView resultTitle;
	/**
	 * Starts false and becomes true only in onResume when the error text contains the
	 * login-timeout phrase; it is never reset back to false.
	 */
	private Boolean sessionTimedOut = false;

	private void ensureHelpers() {
		confirmButton = (Button) findViewById(R.id.success_confirm);
		confirmButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);

		resultTitle = (TextView) findViewById(R.id.result_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.success_confirm:
			// Response code "5144" or a timed-out session unlocks the cookie and goes to logon,
			// "5148" goes to user management, and any other code goes to the index. The screen
			// finishes in all three cases.
			if (!"5144".equals(responseCode) && sessionTimedOut == false) {
				if ("5148".equals(responseCode)) {
					Intent aIntent = new Intent(this, UserManagerActivity.class);
					startActivity(aIntent);
				} else {
					Intent aIntent = new Intent(this, IndexActivity.class);
					startActivity(aIntent);
				}
			} else {
				UserSession.setCookieLocked(false);
				Intent intent = new Intent(this, UserLogonActivity.class);
				startActivity(intent);
			}
			finish();
			break;

		case R.id.back_btn:
			finish();
			break;

		case R.id.home_btn:
			startActivityReorder(new Intent(this, IndexActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.trans_failed, R.layout.opr_title_bar,
				getString(R.string.msr_page));
		ensureHelpers();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = MenuConfig.closeTag;
		String errMsg = "";
		String checkTerm = null;
		String result_title = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			responseCode = extras.getString("response_code");
			checkTerm = extras.getString("checkTerm");
			errMsg = extras.getString("FAILED_INFO");
			result_title = extras.getString("result_title");
		}

		// A non-empty checkTerm takes priority over result_title, which is then ignored, and it
		// also replaces the text in the title bar.
		if (InputValidator.isNotEmpty(checkTerm)) {
			// 提交事务终端检查失败，失败标题为“checkTerm失败”
			resultTitle.setText(checkTerm + "失败");
			titleView.setText(checkTerm);
		} else {
			// A title containing "已受理" (accepted) gets a smiley icon on its left. setBounds is
			// required because setCompoundDrawables draws nothing for a drawable whose bounds are
			// unset.
			if (result_title != null && result_title.contains("已受理")) {
				Drawable dr = getResources().getDrawable(
						R.drawable.smiley_happy);
				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
				resultTitle.setCompoundDrawables(dr, null, null, null);
			}

			if (result_title != null) {
				resultTitle.setText(result_title);
			} else {

				// 失败标题为“业务名称+失败”
				if (isDemoCode(responseCode)) {
					resultTitle.setText(getString(titleResId) + "超时");
				} else {
					resultTitle.setText(getString(titleResId) + "失败");
				}

			}
		}

		errMsg = toFriendlyError(errMsg);

		// On a login timeout, each non-empty shared list is cleared, counter is lowered from 3 to
		// 2 only when it equals 3, and the login id and name are nulled. The confirm button then
		// routes to logon.
		if (errMsg.contains("登录超时")) {
			if (HistoryList.getInstance().getList() != null
					&& HistoryList.getInstance().getList().size() > 0) {
				HistoryList.getInstance().getList().clear();
			}
			if (SessionList.getInstance().getList() != null
					&& SessionList.getInstance().getList().size() > 0) {
				SessionList.getInstance().getList().clear();
			}

			if (ItemListManager.getInstance().getItems() != null
					&& ItemListManager.getInstance().getItems().size() > 0) {
				ItemListManager.getInstance().getItems().clear();
			}

			sessionTimedOut = true;
			if (SuiXinFuApplication.counter == 3) {
				SuiXinFuApplication.counter = 2;
			}
			UserSession.setCookieLocked(false);
			UserSession.setLoginId(null);
			UserSession.setLoginName((String) null);
		}

		String str = "";
		if (errMsg == null) {
			errMsg = "未知";
		}

		str += errMsg;

		// Shows the error text, or "未知" (unknown) when it is null.
		TextView textView = (TextView) findViewById(R.id.failed_info);
		textView.setText(str);
		super.onResume();
	}

}
