/*
 * Screen for setting or changing the quick-pay payment password while binding a card. Intent
 * extras give the reserved phone number, the card type (which decides whether an SMS code is
 * needed) and whether the user came from transaction confirmation. On submit the inputs are
 * validated and a request is built with the RSA-encrypted password. That request is sent to the
 * password-update endpoint. One success callback serves both the SMS request and the submit: it
 * either starts the resend countdown or shows a result, schedules cleanup and marks the session's
 * password flag.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.BankCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.RsaEncryptor;
import com.talvatia.sxf.view.PromptEditText;

public class QuickPaySetPwdActivity extends HttpRequestActivity implements View.OnClickListener {
    private String reservedPhoneNo = "";//银行预留手机号
    private String cardType = "";//卡类型
    /**
     * Holds the name of the parameter that carries the encrypted password; submitPasswordSetting
     * sets it to NPkey or OPkey just before use.
     */
    private String pwdKeyName = "";

    private TextView smsHintView;
    private PromptEditText verificationCodeInput;
    private Button repeatGetSmsButton;
    private PromptEditText newPasswordInput;
    private PromptEditText repeatPasswordInput;
    private Button submitButton;

    /**
     * True only when the from_activity extra equals TransInfoConfirmActivity's class name; it
     * changes the title, SMS hint text, success message and Status parameter.
     */
    private boolean fromTransInfoConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(R.layout.quick_pay_set_pwd, R.layout.opr_title_bar, getString(R.string.fy_quick_payment));
        // Must run before initViews and the check below, since both read cardType and
        // fromTransInfoConfirm.
        ensureHelpers();
        initViews();
        // An SMS is requested on open when the card type needs a code, and also for any card type
        // when arriving from transaction confirmation.
        if (!isCardTypeValid() || fromTransInfoConfirm) {
            requestSms(reservedPhoneNo, true);
        }
    }

    private void ensureHelpers() {
        reservedPhoneNo = getIntent().getStringExtra("reserved_phone_no");
        cardType = getIntent().getStringExtra("card_tp");
        fromTransInfoConfirm = TransInfoConfirmActivity.class.getName().equals(getIntent().getStringExtra("from_activity"));
    }

    private boolean isCardTypeValid() {
        return BankCardUtils.isOwnCardType(cardType);
    }

    private void initViews() {
        smsHintView = (TextView) findViewById(R.id.textview_sms);
        verificationCodeInput = (PromptEditText) findViewById(R.id.verification_code);
        verificationCodeInput.setHint(R.string.click_here_input_verify_code);
        verificationCodeInput.setPromptText("短信验证码：");
        // Four characters, matching the exact-length check on the code in validateInput.
        verificationCodeInput.setMaxLength(4);
        verificationCodeInput.setInputType(100);

        repeatGetSmsButton = (Button) findViewById(R.id.repeat_get_sms);
        repeatGetSmsButton.setText(R.string.repeat_get_sms);
        repeatGetSmsButton.setOnClickListener(this);

        newPasswordInput = (PromptEditText) findViewById(R.id.new_account_pass);
        newPasswordInput.setPromptText("支付密码：");
        newPasswordInput.setHint(R.string.password_msg);
        newPasswordInput.setPassword(true);
        newPasswordInput.setMaxLength(32);

        repeatPasswordInput = (PromptEditText) findViewById(R.id.repeat_new_account_pass);
        repeatPasswordInput.setPromptText("确认密码：");
        repeatPasswordInput.setHint(R.string.repeat_input_pass);
        repeatPasswordInput.setPassword(true);
        repeatPasswordInput.setMaxLength(32);
        repeatPasswordInput.setImeHide(true);

        submitButton = (Button) findViewById(R.id.bt_sumbit);
        submitButton.setText(R.string.submit);
        submitButton.setOnClickListener(this);

        // 此类卡不需要短信验证码
        if (isCardTypeValid()) {
            findViewById(R.id.editText_sms).setVisibility(View.GONE);
            repeatGetSmsButton.setVisibility(View.GONE);
        }

        // When a password already exists, only one password field is shown, and validateInput
        // skips the confirmation checks.
        if (UserSession.isPayPasswordUpdated()) {
            findViewById(R.id.spacer_pwd).setVisibility(View.GONE);
            newPasswordInput.setBackgroundResource(R.drawable.radius_item_bg);
            repeatPasswordInput.setVisibility(View.GONE);
        }

        if (fromTransInfoConfirm) {
            ((TextView) findViewById(R.id.trans_title)).setText("设置支付密码");
        }

        setRequestInfo(getClass().getName(), "绑卡");
        bindNavButtons();
    }

    /**
     * Checks run in order and stop at the first failure, focusing that field; e.g. a two-digit
     * code on a card that needs SMS fails before either password is checked.
     */
    private boolean validateInput() {
        if (!isCardTypeValid() && !InputValidator.checkLength(verificationCodeInput.getText(), "短信验证码", 4, dialogHelper)) {
            verificationCodeInput.requestFocus();
            return false;
        } else if (!InputValidator.checkLengthRange(newPasswordInput.getText(), "支付密码", 6, 32, dialogHelper)) {
            newPasswordInput.requestFocus();
            return false;
        } else {
            if (!UserSession.isPayPasswordUpdated()) {
                if (!InputValidator.checkLengthRange(repeatPasswordInput.getText(),
                        "确认支付密码", 6, 32, dialogHelper)) {
                    repeatPasswordInput.requestFocus();
                    return false;
                } else if (!repeatPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
                    // A mismatch focuses the new-password field rather than the confirmation
                    // field.
                    newPasswordInput.requestFocus();
                    dialogHelper.showMessage("两次输入的密码不一致，请重新输入");
                    return false;
                }
            }
        }
        return true;
    }

    private void submitPasswordSetting() {
        // First-time setting sends Ctp "1" with the password under NPkey; an existing password
        // sends Ctp "2" under OPkey.
        if (!UserSession.isPayPasswordUpdated()) {
            putParam("Ctp", "1");
            pwdKeyName = "NPkey";
        } else {// 已设置过支付密码
            putParam("Ctp", "2");
            pwdKeyName = "OPkey";
        }

        if (fromTransInfoConfirm) {
            putParam("Status", "2");
        } else {
            putParam("Status", "1");
        }

        try {
            putParam(pwdKeyName, RsaEncryptor.rsaEncrypt(String.valueOf(newPasswordInput.getText())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // VerCd is sent only for card types that showed the SMS field.
        if (!isCardTypeValid())
            putParam("VerCd", String.valueOf(verificationCodeInput.getText()));

        sendWithDialog("nocardPay/pwdUpdCheck.sxf");
    }

    @Override
    protected void onSuccess(ResultMap resultMap) {
        // This callback receives both the SMS response and the submit response; isSmsRequest tells
        // them apart.
        if (isSmsRequest()) {
            if (fromTransInfoConfirm) {
                smsHintView.setText("为保证您的账户安全，请设定支付密码");
            } else {
                // The phone number shown is masked by InputValidator.maskRange over positions 3 to
                // 7.
                smsHintView.setText("短信验证码已发送至" + InputValidator.maskRange(reservedPhoneNo, 3, 7) + "的手机");
            }
            startCountdown(repeatGetSmsButton);
        } else {
            if (fromTransInfoConfirm) {
                dialogHelper.showMessage("密码设定成功");
            } else {
                // String.valueOf turns a missing Ast into "null", so only an explicit "1" clears
                // the real-name flag.
                if ("1".equals(String.valueOf(resultMap.get("Ast"))))
                    UserSession.setRealNameVerified(false);

                dialogHelper.showMessage("绑卡成功");
            }

            // 2秒钟后自动执行
            new Handler().postDelayed(new QuickPaySetPwdCleanupTask(this), 2000);

            // The flag is set right after the two-second task is scheduled, so the task runs with
            // the password already marked as updated.
            UserSession.markPayPasswordUpdated();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then acts only on the resend and
        // submit buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.repeat_get_sms:
                requestSms(reservedPhoneNo, true);
                break;
            case R.id.bt_sumbit:
                if (validateInput()) {
                    submitPasswordSetting();
                }
                break;
        }
    }
}
