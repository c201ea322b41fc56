/*
 * Form screen for adding or editing a contact. onCreate sets the layout and title bar, initViews
 * configures the four prompted fields, and loadExtras fills them from the intent and picks the
 * title from flag_type. On confirm, the name must be 2 to 9 characters, the phone must pass the
 * mobile check and the email must pass the email check. The four values and the id then go back to
 * the caller as RESULT_OK and the screen finishes.
 */
package com.talvatia.sxf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAutoEditText;
import com.talvatia.sxf.view.PromptEditText;

public class AirAddContactActivity extends AbstractActivity implements View.OnClickListener {
	private Button confirmButton;
	/**
	 * All validation messages on this screen go through these separate helpers, not the inherited
	 * ones.
	 */
	private MessageDialogHelper dialogHelper2;
	private WaitDialog loadingDialog2;
	private Button backButton;
	private Button homeButton;
	private PromptEditText nameInput;
	private PromptAutoEditText phoneInput;
	private PromptEditText emailInput;
	private PromptEditText otherInput;
	private int flagType;
	// 联系人
	private String contactId = "";
	private Bundle extras;

	private void initViews() {
		loadingDialog2 = new WaitDialog(this);
		dialogHelper2 = new MessageDialogHelper(this);
		nameInput = (PromptEditText) findViewById(R.id.name);
		nameInput.setPromptText("姓  名：");
		nameInput.setHint("请输入联系人姓名");
		// 9 matches the upper bound of the name-length check on confirm.
		nameInput.setMaxLength(9);
		phoneInput = (PromptAutoEditText) findViewById(R.id.phone);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Numeric keyboard with at most 11 digits.
		phoneInput.setMaxLength(11);
		phoneInput.setPromptText("手  机：");
		phoneInput.setHint("请输入联系人电话");
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		emailInput = (PromptEditText) findViewById(R.id.email);
		emailInput.setPromptText("邮  箱：");
		emailInput.setHint("请输入联系人邮箱");
		otherInput = (PromptEditText) findViewById(R.id.other);
		otherInput.setPromptText("其  他：");
		otherInput.setHint("请输入其他联系电话");
		this.confirmButton = (Button) findViewById(R.id.confirm_info);
		this.confirmButton.setOnClickListener(this);
		this.backButton = (Button) findViewById(R.id.back_btn);
		this.backButton.setOnClickListener(this);
		this.homeButton = (Button) findViewById(R.id.home_btn);
		this.homeButton.setOnClickListener(this);
	}

	private void loadExtras() {
		extras = getIntent().getExtras();
		if (extras != null) {
			// A missing flag defaults to 0, the add title, and 1 gives the edit title; any other
			// value keeps the title set in onCreate.
			flagType = extras.getInt("flag_type", 0);
			nameInput.setText(extras.getString("flag_name"));
			phoneInput.setText(extras.getString("flag_phone"));
			emailInput.setText(extras.getString("flag_email"));
			otherInput.setText(extras.getString("flag_other"));
			contactId = extras.getString("id");
			setTitleForType(flagType);
		}
	}
	
	private void setTitleForType(int type) {
		switch (type) {
		case 0:
			setTitleText(getString(R.string.air_add_contact));
			break;
		case 1:
			setTitleText(getString(R.string.air_edit_contact));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_info:
			/**
			 * 名字是否为空，以及是否符合条件的去判断
			 */
			if (InputValidator.checkLengthRange(nameInput.getText(), "输入的姓名", 2, 9, dialogHelper2)
					&& InputValidator.checkMobile(phoneInput.getText(), "输入的手机号码不正确", dialogHelper2)) {
				/**
				 * 邮箱是否符合条件的去判断
				 */
				if (!InputValidator.isEmail(emailInput.getText())) {
					// A bad email stops here and returns no result.
					dialogHelper2.showQuitDialog("输入的E-mail格式不正确", "确认");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("name", nameInput.getText().toString());
				intent.putExtra("email", emailInput.getText().toString());
				intent.putExtra("phone", phoneInput.getText().toString());
				intent.putExtra("other", otherInput.getText().toString());
				intent.putExtra("id", contactId);
				// The caller receives these values in its activity result.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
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
		// The layout and title bar must come first: initViews looks up views in it and
		// setTitleForType needs titleView.
		setupTitleBar(R.layout.air_add_contact, R.layout.opr_title_bar, getString(R.string.air_add_contact));
		initViews();
		// Runs after initViews because it writes into the fields that initViews looks up.
		loadExtras();
	}

	@Override
	protected void onResume() {
		// The tag is set before super.onResume.
		MenuConfig.tag = "AirAddContactActivity";
		super.onResume();
	}

}
