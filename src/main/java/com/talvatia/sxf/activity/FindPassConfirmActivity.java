/*
 * First step of recovering a password: it takes an 11-character login account, checks its length,
 * and asks the server for an SMS code through LoginIdRequest. The result goes to smsListener, a
 * FindPassConfirmCallback built around this activity, and not to the activity itself.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.LoginIdCallback;
import com.talvatia.sxf.request.LoginIdRequest;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptEditText;

/**
 * 
 * 找回密码Activity
 * 
 */
public class FindPassConfirmActivity extends AbstractActivity implements
        View.OnClickListener {
    private Button submitButton;
    PromptEditText phoneEdit;
    private TextView hintView;
    private MessageDialogHelper progressHelper;
    WaitDialog errorHelper;
    private Button backButton;
    private Button homeButton;

    /**
     * Created once with the activity when the field is initialized and passed to every
     * LoginIdRequest this screen makes.
     */
    private LoginIdCallback smsListener = new FindPassConfirmCallback(this);

    /**
     * 
     * 创建helper
     */
    private void ensureHelpers() {
        // errorHelper is a WaitDialog and progressHelper a MessageDialogHelper; validatePhone
        // reports its errors through progressHelper.
        errorHelper = new WaitDialog(this);
        progressHelper = new MessageDialogHelper(this);
        hintView = (TextView) findViewById(R.id.receive_msg);
        hintView.setText(R.string.find_back_pass_sms_text);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        homeButton = (Button) findViewById(R.id.home_btn);
        homeButton.setOnClickListener(this);

        phoneEdit = (PromptEditText) findViewById(R.id.phone_number);
        phoneEdit.setInputType(100);
        phoneEdit.setHint(R.string.click_here_input_logon_account);
        // Eleven matches the exact length validatePhone requires.
        phoneEdit.setMaxLength(11);
        phoneEdit.setPromptText(R.string.user_account);
        phoneEdit.setImeHide(true);
        submitButton = (Button) findViewById(R.id.receive_phone_commit);
        submitButton.setText(R.string.confirm_find_pass);
        submitButton.setOnClickListener(this);
    }

    /**
     * 
     * 校验输入框
     */
    private boolean validatePhone() {
        boolean b = false;

        // Only length is checked: exactly 11 characters passes, and the account's content is left
        // to the server.
        if (!InputValidator.checkLength(phoneEdit.getText(), "帐号", 11, progressHelper)) {
            phoneEdit.requestFocus();
            return b;
        }

        b = true;
        return b;
    }

    private void requestSmsCode() {
        // A new request object is built for each click, carrying the account text read at that
        // moment.
        LoginIdRequest loginRequestFactory = new LoginIdRequest(
                phoneEdit.getText().toString(), smsListener);
        // The loading dialog is shown before submit, and nothing in this class closes it.
        loadingDialog.showWithMessage("正在获取短信验证码");
        loginRequestFactory.submit();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.receive_phone_commit:
            if (validatePhone()) {
                // 获取短信验证码
                requestSmsCode();
            }
            break;
        case R.id.back_btn:
            finish();
            break;
        case R.id.home_btn:
            intent = new Intent(this, IndexActivity.class);
            startActivityReorder(intent);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(R.layout.back_password, R.layout.opr_title_bar,
                getString(R.string.find_back_pass));
        ensureHelpers();
    }

    @Override
    protected void onResume() {
        // Sets the shared MenuConfig.tag before super.onResume runs, as the password-reset screen
        // also does.
        MenuConfig.tag = MenuConfig.closeTag;
        super.onResume();
    }

}
