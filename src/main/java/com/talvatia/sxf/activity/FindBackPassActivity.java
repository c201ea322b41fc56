/*
 * Resets either the login password or the payment password for the account named by the
 * "receive_phone" extra. The reset uses an SMS code and, for the payment password, an ID card
 * number. The "find_pas_type" extra sets payType, which chooses the title, whether the ID field
 * shows, and how the new password is encoded: MD5 hex for "0", RsaEncryptor for "1". A submit
 * click runs validateInput and then submitResetRequest, which sends m13.do. onSuccess receives
 * both that reply and the replies to SMS resends, and tells them apart with isSmsRequest.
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
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.Md5Util;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.RsaEncryptor;
import com.talvatia.sxf.view.PromptEditText;

public class FindBackPassActivity extends HttpRequestActivity {
    private PromptEditText verifyCodeEdit;
    private PromptEditText newPassEdit;
    private PromptEditText repeatPassEdit;
    private PromptEditText identityNoEdit;
    private Button repeatSmsButton;
    private Button submitButton;
    private Button backButton;
    private Button homeButton;
    private TextView titleView3;

    private String receivePhone = null;
    /**
     * Replaced in onCreate by the "find_pas_type" extra, which is null when that extra is absent.
     * Any value other than "0" or "1" gets the login title and a request with neither a new key
     * nor Status.
     */
    private String payType = "0"; // 0 login 1 paypass

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payType = getIntent().getExtras().getString("find_pas_type");
        // Only the exact value "1" selects the payment-password title; null and every other value
        // fall to the login-password title.
        if (null != payType && payType != "" && payType.equals("1")) {
            titleResId = R.string.find_back_pay_pass;
            setupTitleBar(R.layout.find_back_pass, R.layout.opr_title_bar,
                    String.valueOf(getString(R.string.find_back_pay_pass)));
        } else {
            titleResId = R.string.find_back_pass;
            setupTitleBar(R.layout.find_back_pass, R.layout.opr_title_bar,
                    String.valueOf(getString(R.string.find_back_pass)));
        }

        // ensureHelpers looks up views from find_back_pass, so it runs after setupTitleBar has
        // been given that layout.
        ensureHelpers();
    }

    private void ensureHelpers() {

        titleView3 = (TextView) findViewById(R.id.title_msg);

        titleView3.setText("填写验证码和密码");
        verifyCodeEdit = (PromptEditText) findViewById(R.id.verification_code);

        verifyCodeEdit.setHint(R.string.click_here_input_verify_code);
        verifyCodeEdit.setPromptText("验证码：");
        verifyCodeEdit.setMaxLength(4);
        verifyCodeEdit.setInputType(100);
        repeatSmsButton = (Button) findViewById(R.id.repeat_get_sms);
        repeatSmsButton.setText(R.string.repeat_get_sms);
        repeatSmsButton.setOnClickListener(this);

        newPassEdit = (PromptEditText) findViewById(R.id.new_account_pass);
        newPassEdit.setPromptText("新  密  码：");
        newPassEdit.setHint(R.string.password_msg);
        newPassEdit.setPassword(true);
        // 32 is also the upper bound validateInput checks, while the lower bound of 6 is enforced
        // only on submit.
        newPassEdit.setMaxLength(32);

        repeatPassEdit = (PromptEditText) findViewById(R.id.repeat_new_account_pass);
        repeatPassEdit.setPromptText("确认密码：");
        repeatPassEdit.setHint(R.string.repeat_input_pass);
        repeatPassEdit.setPassword(true);
        repeatPassEdit.setMaxLength(32);
        repeatPassEdit.setImeHide(true);

        submitButton = (Button) findViewById(R.id.bt_sumbit);
        submitButton.setText(R.string.confirm_find_pass);
        submitButton.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        homeButton = (Button) findViewById(R.id.home_btn);
        homeButton.setOnClickListener(this);

        identityNoEdit = (PromptEditText) findViewById(R.id.find_back_pwd_identity_no);
        // 18 leaves room for both ID lengths validateInput accepts, 15 and 18.
        identityNoEdit.setMaxLength(18);
        identityNoEdit.setPromptText("身份证号：");
        identityNoEdit.setHint("请输入身份证号");

        // The ID field is shown only for a payment-password reset, the only mode in which
        // validateInput checks it.
        if ("1".equals(payType)) {
            findViewById(R.id.layout_identity_no).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_identity_no).setVisibility(View.GONE);
        }

        setRequestInfo(FindBackPassActivity.class.getName(), "找回密码");

        // Phone number from the previous screen; it is sent as Lid and reused for every SMS
        // resend.
        receivePhone = this.getIntent().getStringExtra("receive_phone");
        bindNavButtons();

        // The resend countdown starts as soon as the screen opens, and onSuccess restarts it after
        // each successful resend.
        startCountdown(repeatSmsButton);
    }

    /**
     * 
     * 验证输入信息
     */
    private boolean validateInput() {
        // Each failed check shows its own error through dialogHelper, focuses the offending field
        // and returns false at once, so only the first problem is reported.
        boolean b = false;

        if (!InputValidator.checkLength(verifyCodeEdit.getText(), "短信验证码", 4, dialogHelper)) {
            verifyCodeEdit.requestFocus();
            return b;
        }

        // 身份证号
        if ("1".equals(payType)) {
            // A 15- or 18-character number passes the length check, and IdCardUtils.isValid then
            // checks the content, so both tests must pass.
            if (!InputValidator.checkLengthOneOf(identityNoEdit.getText(), "身份证号码",
                    new Integer[] { 18, 15 }, dialogHelper)) {
                identityNoEdit.requestFocus();
                return b;
            } else {
                boolean isIdentityNoCorrect = IdCardUtils.isValid(identityNoEdit
                        .getText().toString());
                if (!isIdentityNoCorrect) {
                    dialogHelper.showErrorDialog("身份证不正确！");
                    identityNoEdit.requestFocus();
                    return b;
                }
            }
        }

        // 新密码
        if (!InputValidator.checkLengthRange(newPassEdit.getText(), "密码", 6, 32, dialogHelper)) {
            newPassEdit.requestFocus();
            return b;
        }

        // 确认密码
        if (!InputValidator
                .checkLengthRange(repeatPassEdit.getText(), "确认密码", 6, 32, dialogHelper)) {
            repeatPassEdit.requestFocus();
            return b;
        }

        // On a mismatch both password fields are cleared and focus returns to the first, so the
        // user types both again.
        if (!repeatPassEdit.getText().toString()
                .equals(newPassEdit.getText().toString())) {
            repeatPassEdit.setText(null);
            newPassEdit.setText(null);
            newPassEdit.requestFocus();
            dialogHelper.showErrorDialog("两次输入的密码不一致，请重新输入");
            return b;
        }

        b = true;
        return b;
    }

    /**
     * 
     * 请求找回密码
     */
    private void submitResetRequest() {
        // 请求找回密码
        putParam("Lid", receivePhone);
        putParam("VerCd", verifyCodeEdit.getText().toString());

        // Sent in every mode; for a login reset the field is hidden and its text is sent as it
        // stands.
        putParam("OCerNo", identityNoEdit.getText().toString());

        if ("0".equals(payType)) { // 登录密码
            // The login password is sent as the MD5 hex digest of the typed text.
            String md5 = Md5Util.md5Hex(newPassEdit.getText().toString());
            putParam("NLkey", md5); // 新的登录密码
            putParam("Status", "0");
        } else if ("1".equals(payType)) { // 支付密码
            String nPkey = "";
            try {
                nPkey = RsaEncryptor.rsaEncrypt(newPassEdit.getText()
                        .toString());
            } catch (Exception e) {
                // If encryption throws, the stack trace is printed and NPkey is still sent,
                // holding its initial value.
                e.printStackTrace();
            }
            putParam("NPkey", nPkey);
            putParam("Status", "1");
        }
        sendWithDialog("m13.do");
    }

    @Override
    protected void onSuccess(ResultMap result) {
        // Replies to both m13.do and SMS resends arrive here; a resend only restarts the countdown
        // and leaves the screen open.
        if (isSmsRequest()) {
            startCountdown(repeatSmsButton);
        } else {
            if ("1".equals(payType)) {
                // Recorded on UserSession only after a payment-password reset succeeds.
                UserSession.markPayPasswordUpdated();
            }
            Intent intent = new Intent(this, TransSuccessActivity.class);
            intent.putExtra("success_info", "找回密码成功");
            intent.putExtra("tag", "FindBackPassActivity");
            startActivityReorder(intent);
            // Finishing after TransSuccessActivity starts means Back does not return to this
            // filled-in form.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The switch handles only submit and resend; back and home, registered in ensureHelpers,
        // reach only super.onClick.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bt_sumbit:
            if (validateInput()) {
                // 请求找回密码
                submitResetRequest();
            }
            break;
        // 重新获取短信
        case R.id.repeat_get_sms:
            sendSms(receivePhone);
            break;
        }
    }

    @Override
    protected void onResume() {
        // MenuConfig.tag is shared static state; it is set to closeTag before super.onResume runs.
        MenuConfig.tag = MenuConfig.closeTag;
        super.onResume();
    }

}
