/*
 * Collects a card number, checks that it has 13 to 19 characters and queries the card BIN service
 * with it. The reply's card type decides whether binding may go on. Supported cards open the bind
 * screen with the issuer, type and name from the reply, the typed number and the caller's
 * has_open_quick_pay flag.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptCardEditText;

/**
 * 输入银行卡号的页面
 */
public class QuickPayInputCardNoActivity extends HttpRequestActivity {
	
	private PromptCardEditText cardNoEdit;
	
	@Override
	protected void handleResult(String code, ResultMap result) {
		// Shows the result code itself as the message.
		dialogHelper.showMessage(code);
	}
	/**
	 * 卡类型为 05、06 时不支持绑定
	 */
	@Override
	protected void onSuccess(ResultMap result) {
		// String.valueOf turns a missing Ctp into "null", which matches neither rejected code and
		// is forwarded as the card type.
		if("05".equals(String.valueOf(result.get("Ctp")))){
			dialogHelper.showMessage("不支持的卡类型");
			return ;
		}
		if("06".equals(String.valueOf(result.get("Ctp")))){
			dialogHelper.showMessage("该卡暂不支持，您可以先绑定信用卡");
			return ;
		}
		
		Intent i = new Intent(this,QuickPayBindCardActivity.class);
		i.putExtra("ins_cd", String.valueOf(result.get("InsCd")));
		i.putExtra("card_tp", String.valueOf(result.get("Ctp")));
		i.putExtra("card_nm", String.valueOf(result.get("Cnm")));
		// The bind screen sends this number as Ono.
		i.putExtra("card_no", cardNoEdit.getText());
		i.putExtra("has_open_quick_pay",getIntent().getBooleanExtra("has_open_quick_pay", false));
		startActivity(i);
	}

	private void ensureHelpers() {
		bindNavButtons();
		cardNoEdit = (PromptCardEditText)findViewById(R.id.quick_pay_input_card);
		cardNoEdit.setLabel("卡号：");
		cardNoEdit.setHint("请输入银行卡号");
		cardNoEdit.showPrompt();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupTitleBar(R.layout.quick_pay_inputcard,R.layout.opr_title_bar, getString(R.string.fy_quick_payment));
		setRequestInfo(QuickPayInputCardNoActivity.class.getName(), "绑定银行卡");
		ensureHelpers();
	}
	
	private boolean validateCardNo(){
		// Card numbers must have 13 to 19 characters.
		if(!InputValidator.checkLengthRange(cardNoEdit.getText(),"银行卡号", 13, 19, dialogHelper)){
			cardNoEdit.requestFocus();
			return false;
		}
		return true;
	}
	
	public void verifyCardAttr(View v){
		if(validateCardNo()){
			putParam("Ono", cardNoEdit.getText());
			sendWithDialog("nocardPay/queryCardBin.sxf");
		}
	}
}
