/*
 * Shows a two-field form for a passenger's name and ID card number and hands the entered values
 * back to the calling activity. onCreate installs the layout and title bar, ensureHelpers binds
 * and configures the views, and loadIntentData then fills them from the launching intent's extras,
 * whose flag_type picks an add or edit title. Confirming checks the name length and the ID number
 * before returning both with the passenger id as RESULT_OK.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptEditText;

/**
 * 添加乘机人信息
 */
public class AirAddPassengerActivity extends AbstractActivity implements View.OnClickListener {

	private WaitDialog progressHelper;
	private MessageDialogHelper dialogHelper3;

	private PromptEditText nameEdit;
	private PromptEditText idCardEdit;
	private Button confirmButton;
	private int flagType;// 0=新增；1=修改
	private String passengerId = "";
	private Bundle extras;

	/**
	 * Must run after setupTitleBar has set the content view, since every lookup here reads the
	 * inflated layout; loadIntentData depends on the fields bound here.
	 */
	private void ensureHelpers() {
		progressHelper = new WaitDialog(this);
		dialogHelper3 = new MessageDialogHelper(this);
		
		nameEdit = (PromptEditText) findViewById(R.id.name);
		nameEdit.setPromptText("姓       名：");
		nameEdit.setHint("请输入登机人姓名"); 
		nameEdit.setMaxLength(9);
		
		idCardEdit= (PromptEditText) findViewById(R.id.idcard);
		idCardEdit.setPromptText("身份证号：");
		idCardEdit.setHint("请输入身份证号码"); 
		idCardEdit.setMaxLength(18);
		
		confirmButton = (Button) findViewById(R.id.confirm_info);
		confirmButton.setOnClickListener(this);
		
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
	}
	
	private void loadIntentData() {
		extras = getIntent().getExtras();
        if (extras != null) {
        	// A missing flag_type defaults to 0, the add mode.
        	flagType = extras.getInt("flag_type", 0);
        	nameEdit.setText(extras.getString("flag_name"));
        	idCardEdit.setText(extras.getString("flag_id_card"));
        	// An absent id key makes getString return null, replacing the empty default that is
        	// sent back on confirm.
        	passengerId = extras.getString("id");

        	setTitleByType(flagType);
        }
	}
	
	private void setTitleByType(int flagType) {
		switch (flagType) {
		case 0:
			setTitleText(getString(R.string.air_add_new_passenger));
			break;
		case 1:
			setTitleText(getString(R.string.air_edit_passenger));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_info:
			// The name must be 2 to 9 characters, matching the field's maximum length of 9; the ID
			// check runs only once this passes.
			if(InputValidator.checkLengthRange(nameEdit.getText(), "输入的姓名",  
					2, 9, dialogHelper3)) {
				if(!IdCardUtils.isValid(idCardEdit.getText().toString())){
					dialogHelper3.showErrorDialog("身份证不正确");
					// The activity stays open with focus on the ID field so the user can correct
					// it.
					idCardEdit.requestFocus();
					return ;
				}
				
				Intent it = new Intent();
				it.putExtra("name", nameEdit.getText().toString());
				it.putExtra("idcard", idCardEdit.getText().toString());
				it.putExtra("id", passengerId);
				setResult(RESULT_OK, it);
				finish();
			}
			break;
			
		case R.id.back_btn:
			finish();
			break;
			
		case R.id.home_btn:
			Intent it = new Intent(this, IndexActivity.class);
			startActivityReorder(it);
			break;
			
		default:
			break;
		}
	}
	 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The generic title set here is replaced by setTitleByType when extras carry flag_type 0
        // or 1.
        setupTitleBar(R.layout.air_add_passenger, R.layout.opr_title_bar, getString(R.string.air_add_passenger));
        ensureHelpers();
        
        loadIntentData();
    }
    
    protected void onResume() {
		MenuConfig.tag = "AirAddPassengerActivity";
		super.onResume();
	};	
	
}
