/*
 * Last step of a collection: it charges the card the payer swiped and credits the collection card
 * passed in the extras. onResume copies the swipe data, amount, destination card, serial number
 * and date from the intent into payoffRequest. The payer enters a PIN and signs through
 * SignatureActivity; unless SECURITY_CHECK_TYPE is "0", the payer also gives a name and ID number.
 * submitPayment validates, then hands the PIN to BackgroundWorker with pinCallback. The request is
 * sent only from sendPinRequest, and onTransfer routes the reply to a success screen,
 * showTransFailed or TransFailedActivity.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.request.TransferCallback;
import com.talvatia.sxf.request.TransferRequest;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

import java.util.HashMap;
import java.util.Map;

/** 熟人收款确认 */
public class FriendCollectionConfirmActivity extends AbstractActivity implements
        View.OnClickListener, TransferCallback {
    public static final String ACTIVITY_NAME = FriendCollectionConfirmActivity.class
            .getName();
    /**
     * Passed to showTransFailed along with the failure message.
     */
    private static final String SOURCE_ACTIVITY_NAME = FriendCollectionActivity.class
            .getName();

    // 安全校验类型，为"0"时无需填写付款卡姓名和身份证号
    private String securityCheckType;

    PromptEditText cardNoEdit;
    PromptEditText payerNameEdit;
    PromptEditText idCardEdit;
    PromptPinEditText pinEdit;

    private TextView cardFromView;
    private Button confirmButton;
    private Bundle extras;
    private ImageView signImage;
    /**
     * Set only when SignatureActivity returns RESULT_OK; validateInput refuses to submit while it
     * is empty.
     */
    private String signPath;
    private String transferOssn;
    private String transferAmount;
    private TransferRequest payoffRequest = new TransferRequest();
    /**
     * Extra request parameters; the signature file path is stored here under "signPic".
     */
    private Map requestParams;

    /**
     * Built with this activity when the field is initialized and reused for each PIN handed to
     * BackgroundWorker.
     */
    private ResultCallback pinCallback = new FriendCollectionConfirmCallback(this);

    private void ensureHelpers() {
        cardNoEdit = (PromptEditText) findViewById(R.id.bank_card_no);
        cardNoEdit.setPromptText(R.string.output_card_number);
        cardNoEdit.setHint(R.string.please_msr);
        cardNoEdit.setEditable(false);
        // The card number comes from the swipe, so the field accepts no typing.
        cardNoEdit.setInputType(InputType.TYPE_NULL);

        payerNameEdit = (PromptEditText) findViewById(R.id.rool_out_name);
        payerNameEdit.setVisibility(View.VISIBLE);
        payerNameEdit.setPromptText(R.string.rool_out_name);
        payerNameEdit.setOnClickListener(this);
        payerNameEdit.setHint(R.string.please_input_paycard_name);
        payerNameEdit.setMaxLength(20);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);

        cardFromView = (TextView) findViewById(R.id.card_from);

        pinEdit = (PromptPinEditText) findViewById(R.id.pin);
        pinEdit.setPromptText(R.string.bank_card_pin);
        pinEdit.setMaxLength(6);
        pinEdit.setPassword(true);
        pinEdit.setHint(R.string.please_input_pin);

        confirmButton = (Button) findViewById(R.id.confirm_order);
        confirmButton.setOnClickListener(this);

        findViewById(R.id.layout_signature).setOnClickListener(this);
        signImage = (ImageView) findViewById(R.id.iv_sign);

        // A new map is created in ensureHelpers, so it holds only what onActivityResult adds.
        requestParams = new HashMap();
        idCardEdit = (PromptEditText) findViewById(R.id.id_card_text);
        idCardEdit.setPromptText(R.string.id_card_number);
        idCardEdit.setMaxLength(20);
        idCardEdit.setHint(R.string.click_here_user_id_card_number);
        idCardEdit.setImeHide(true);
    }

    private void initSecurityCheck() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        securityCheckType = bundle.getString("SECURITY_CHECK_TYPE");
        // A missing extra is treated as "2", so the name and ID fields stay visible and are
        // validated.
        securityCheckType = securityCheckType == null ? "2" : securityCheckType;

        // Only "0" hides the payer name and ID block; validateInput skips the same checks for that
        // value.
        if (securityCheckType.equals("0")) {
            LinearLayout lineLayout = (LinearLayout) findViewById(R.id.view_user_info);
            lineLayout.setVisibility(View.GONE);
        } else {
            LinearLayout lineLayout = (LinearLayout) findViewById(R.id.view_user_info);
            lineLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 打开电子签名 */
    private void openSignature() {
        Intent intent = new Intent(FriendCollectionConfirmActivity.this,
                SignatureActivity.class);
        intent.putExtra("transfer_ossn", transferOssn);
        intent.putExtra("transfer_money", transferAmount);
        // Request code 100 is the one onActivityResult matches to read the signature path.
        startActivityForResult(intent, 100);
    }

    /** 校验输入信息 */
    private boolean validateInput() {
        // 校验付款卡卡号
        if (!InputValidator.checkNotEmpty(cardNoEdit.getText(), "银行卡号", dialogHelper)) {
            return false;
        }

        // Exactly six characters; on failure the PIN is cleared and refocused.
        if (!InputValidator.checkLengthRange(pinEdit.getText(), "密码为6位数字", 6, 6,
                dialogHelper)) {
            pinEdit.setText("");
            pinEdit.requestFocus();
            return false;
        }
        // Checks run in screen order and the first failure stops submission; for type "0" the
        // payer name, ID and certificate type are never set on the request.
        if (!securityCheckType.equals("0")) {
            // 校验付款卡姓名
            if (!InputValidator.checkLengthRange(payerNameEdit.getText(), "付款卡姓名", 2, 10,
                    dialogHelper)) {
                payerNameEdit.requestFocus();
                return false;
            }

            // 身份证号校验
            boolean isIdentityNoCorrect = IdCardUtils.isValid(idCardEdit
                    .getText().toString());
            if (!isIdentityNoCorrect) {
                dialogHelper.showErrorDialog("身份证不正确！");
                idCardEdit.requestFocus();
                return false;
            }
            // Payer identity is copied to the request only after both the name and the ID pass,
            // with certificate type "0".
            payoffRequest.setOutName(payerNameEdit.getText().toString());
            payoffRequest.setOutCertNo(idCardEdit.getText().toString());
            payoffRequest.setOutCertType("0");
        }

        // A signature is required in every security mode.
        if (TextUtils.isEmpty(signPath)) {
            dialogHelper.showErrorDialog("请进行电子签名");
            return false;
        }
        return true;
    }

    /** 提交付款 */
    private void submitPayment() {
        if (!validateInput()) {
            return;
        }

        // The map is attached here, so it carries whatever signature path was stored before this
        // click.
        payoffRequest.setParams(requestParams);
        payoffRequest.setCallback(this);
        loadingDialog.showWithMessage(getString(R.string.load_encryption));
        // The PIN is not set on the request here. BackgroundWorker receives the typed text with
        // pinCallback, and the request goes out only when sendPinRequest runs.
        BackgroundWorker.getInstance().submit(pinCallback,
                pinEdit.getText().toString());
    }

    protected void sendPinRequest(String pin) {
        // The PIN passes through normalizeText before it becomes the out key, and only then is the
        // request submitted under an updated loading message.
        payoffRequest.setOutKey(normalizeText(pin));

        loadingDialog.setMessageText("正在通讯中，请稍候");
        payoffRequest.submit();
    }

    @Override
    public void onTransfer(String responseCode, String message,
            String transferFee) {
        loadingDialog.cancel();
        // The dialog is closed and finishBrushActivities runs before the reply code is examined,
        // so every outcome starts from the same state.
        finishBrushActivities();

        if ("0000".equals(responseCode)) {
            // On success the amount form is finished too, so Back from the result does not return
            // to it.
            SuiXinFuApplication.getInstance().finishActivity(
                    FriendCollectionActivity.class);
            Intent intent = new Intent(this, TransSuccessActivity.class);
            // The fee shown is the absolute difference between the amount and transferFee. "10000"
            // and "9950" give "50"; "10000" and "10050" give "-50", which the next line turns into
            // "50". Both values must parse as int, or parseInt throws NumberFormatException.
            String fee = Integer.parseInt(transferAmount)
                    - Integer.parseInt(transferFee) + "";
            fee = fee.replace("-", "");
            StringBuilder resultInfo = new StringBuilder();

            resultInfo.append("收款金额：");
            resultInfo.append(InputValidator.formatAmount(transferAmount));
            resultInfo.append("\n手续费：");
            resultInfo.append(InputValidator.formatAmount(fee));

            intent.putExtra("success_info", resultInfo.toString());
            intent.putExtra("result_title", getString(R.string.friend_collection)
                    + "成功");
            startActivity(intent);
            finish();
        } else if (isValidInput(responseCode)) {
            // showTransFailed receives the server message and the amount form's class name.
            showTransFailed(message, SOURCE_ACTIVITY_NAME);
        } else {
            Intent intent = new Intent(this, TransFailedActivity.class);
            Bundle bundle = new Bundle();
            String resultTitle = "熟人收款失败";
            // For codes isDemoCode accepts, the amount form is finished as well. The title becomes
            // the request-accepted text, and the trade_time_out string replaces the server
            // message.
            if (isDemoCode(responseCode)) {
                SuiXinFuApplication.getInstance().finishActivity(
                        FriendCollectionActivity.class);
                message = getString(R.string.trade_time_out);
                resultTitle = "熟人收款请求已受理";
            }
            bundle.putString("FAILED_INFO", message);
            bundle.putString("response_code", responseCode);
            bundle.putString("result_title", resultTitle);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves signPath and the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 100:
                signPath = data.getStringExtra("sign_path");
                signImage.setImageBitmap(BitmapFactory.decodeFile(signPath));
                signImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                requestParams.put("signPic", signPath);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.confirm_order:
            submitPayment();
            break;
        case R.id.layout_signature:
            openSignature();
            break;
        case R.id.back_btn:
            finish();
            break;
        case R.id.home_btn:
            intent = new Intent(this, IndexActivity.class);
            startActivityReorder(intent);
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitleBar(R.layout.friend_collection_payoff, R.layout.opr_title_bar,
                getString(R.string.msr_page));
        ensureHelpers();
        initSecurityCheck();
    }

    @Override
    protected void onResume() {
        MenuConfig.tag = ACTIVITY_NAME;
        // 取出刷卡信息
        extras = getIntent().getExtras();
        // Extras are re-read on every resume, so the request is refilled from the intent each time
        // the screen returns.
        if (extras != null) {
            String roolOutMsr = extras.getString("roolOutMsr");
            String roolOutPan = extras.getString("roolOutPan");

            // The card number is set as OutNo and shown in the card field, and the "roolOutMsr"
            // value goes to setOutBankCode.
            payoffRequest.setOutNo(roolOutPan);
            payoffRequest.setOutBankCode(roolOutMsr);
            bindTransRecordById(cardFromView, roolOutPan);
            cardNoEdit.setText(roolOutPan);

            // Also kept in transferAmount, which onTransfer parses for the fee and openSignature
            // passes on.
            transferAmount = extras.getString("transfer_money");
            payoffRequest.setAmount(transferAmount);
            payoffRequest.setInNo(extras.getString("transfer_to_card_no"));
            payoffRequest.setOutKeyFormat("13");
            payoffRequest.setOutKeyType( SuiXinFuApplication.getAppType());
            // The serial number is kept for openSignature as well as set on the request.
            transferOssn = extras.getString("transfer_ossn");
            payoffRequest.setSerialNo(transferOssn);
            payoffRequest.setRequestDate(extras.getString("transfer_date"));
        }
        // Focus goes to the PIN field each time the screen resumes.
        pinEdit.requestFocus();
        super.onResume();
    }

}
