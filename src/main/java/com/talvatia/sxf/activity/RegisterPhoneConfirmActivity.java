/*
 * Registration step in which the user enters an 11-digit mobile number, requests an SMS code and
 * submits it. The resend button validates the number and calls sendSms. onSuccess, for SMS
 * responses, sets smsSent and starts the countdown on that button. Confirm is refused until
 * smsSent is true, then needs a 4-character code before a TerminalRequest is sent, with its result
 * going to RegisterPhoneConfirmCallback.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.TerminalRequest;
import com.talvatia.sxf.request.TwoFieldCallback;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptEditText;

/**
 * 注册时接收短信验证码
 * 校验注册账户
 */
public class RegisterPhoneConfirmActivity extends HttpRequestActivity implements
        View.OnClickListener {

    private Button commitButton;

    PromptEditText phoneEdit;

    private PromptEditText codeEdit;

    private Button repeatSmsButton;

    private Button backButton, homeButton;

    private TextView receiveMsgText;

    /**
     * False until an SMS send succeeds. The confirm branch of onClick checks it before any code is
     * accepted.
     */
    private boolean smsSent;

    private TwoFieldCallback smsListener = new RegisterPhoneConfirmCallback(this);

    /**
     * 初始化界面组件
     */
    private void ensureHelpers() {
        receiveMsgText = (TextView) findViewById(R.id.receive_msg);
        receiveMsgText.setText(R.string.register_sms_text);
        phoneEdit = (PromptEditText) findViewById(R.id.phone_number);
        phoneEdit.setInputType(100);
        phoneEdit.setHint(R.string.click_here_input_mobile);
        // Max lengths of 11 and 4 match the lengths that validatePhone and the confirm branch
        // require.
        phoneEdit.setMaxLength(11);
        phoneEdit.setPromptText(R.string.user_account);
        phoneEdit.setImeHide(true);

        commitButton = (Button) findViewById(R.id.receive_phone_commit);
        commitButton.setText(R.string.confirm_register);
        commitButton.setOnClickListener(this);

        codeEdit = (PromptEditText) findViewById(R.id.verification_code);
        codeEdit.setPromptText("验证码：");
        codeEdit.setMaxLength(4);
        codeEdit.setInputType(100);
        codeEdit.setHint(R.string.click_here_input_verify_code);

        repeatSmsButton = (Button) findViewById(R.id.repeat_get_sms);
        repeatSmsButton.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.back_btn);
        homeButton = (Button) findViewById(R.id.home_btn);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        smsSent = false;
    }

    /**
     * 验证填写的账号信息
     */
    private boolean validatePhone() {
        boolean result = false;
        // Checks the length first and then the mobile format. The first failure shows its dialog
        // and moves focus back to the phone field.
        if (!InputValidator.checkLength(phoneEdit.getText(), "注册账号", 11,
                dialogHelper)) {
            phoneEdit.requestFocus();
        } else if (!InputValidator.checkMobile(phoneEdit.getText(), "注册账号",
                dialogHelper)) {
            phoneEdit.requestFocus();
        } else {
            result = true;
        }

        return result;
    }

    private void requestSmsCode() {
        sendSms(String.valueOf(phoneEdit.getText()));
    }

    @Override
    protected void onSuccess(ResultMap resultMap) {
        // Only SMS responses are handled here; other successful requests produce no UI change in
        // this method.
        if (isSmsRequest()) {
            showToast("短信验证码已经发送成功");
            smsSent = true;
            startCountdown(repeatSmsButton);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.repeat_get_sms:
            if (validatePhone()) {
                requestSmsCode();
            }
            break;
        case R.id.receive_phone_commit:
            if (validatePhone()) {
                if (!smsSent) {
                    dialogHelper.showDialog("请先请求验证码");
                } else if (!InputValidator.checkLength(codeEdit.getText(), "短信验证码", 4, dialogHelper)) {
                    codeEdit.requestFocus();
                } else {
                    TerminalRequest request = new TerminalRequest();
                    // The request carries only the typed code; the phone number is not set on it
                    // here.
                    request.setVerCd(codeEdit.getText().toString());
                    request.setCallback(smsListener);
                    loadingDialog.showWithText("正在提交验证码...");
                    request.send();
                }
            }
            break;

        case R.id.back_btn:
            // Back returns to the login screen and closes this one, while home keeps this screen
            // in the stack.
            startActivityReorder(new Intent(this, UserLogonActivity.class));
            finish();
            break;
        case R.id.home_btn:
            startActivityReorder(new Intent(this, IndexActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleResId is assigned before setupTitleBar builds the title bar.
        titleResId = R.string.register;
        setupTitleBar(R.layout.receive_phone_sms, R.layout.opr_title_bar, getString(R.string.register));
        ensureHelpers();
    }

    @Override
    protected void onResume() {
        // The tag is set before super.onResume runs.
        MenuConfig.tag = "RegisterPhoneConfirmActivity";
        super.onResume();
    }
}
