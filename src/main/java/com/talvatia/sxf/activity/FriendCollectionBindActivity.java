/*
 * Binds the card that collections are paid into before the user reaches FriendCollectionActivity.
 * Each onResume runs checkBindState, which may leave for RealNameActivity or skip straight to the
 * collection form. Otherwise the user enters a card, bindCard validates it and submits
 * InvoiceInfoRequest. onInvoiceResult stores the card in UserSession and moves on when the reply
 * code is "0000".
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.InvoiceCallback;
import com.talvatia.sxf.request.InvoiceInfoRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptCardEditText;
import com.talvatia.sxf.view.PromptEditText;

/** 熟人收款绑定银行卡 */
public class FriendCollectionBindActivity extends AbstractActivity implements
        View.OnClickListener, InvoiceCallback {

    private PromptCardEditText cardNoEdit;
    private PromptEditText nameEdit;
    /**
     * One request object serves every attempt; bindCard sets this activity as the callback and the
     * new card number before each submit.
     */
    private InvoiceInfoRequest bindRequest = new InvoiceInfoRequest();

    /** 确保注册Listener */
    private void ensureHelpers() {

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);
        findViewById(R.id.next_step).setOnClickListener(this);

        cardNoEdit = (PromptCardEditText) findViewById(R.id.roolin_card_no);
        cardNoEdit.setHint(R.string.click_here_input_credit_card_no_with_brush);

        nameEdit = (PromptEditText) findViewById(R.id.rool_in_name);
        // Holder name comes from UserSession and cannot be edited.
        nameEdit.setText(UserSession.getLoginName());
        nameEdit.setPromptText(getString(R.string.card_name));
        nameEdit.setEditable(false);
        nameEdit.setFocusable(false);
    }

    /** 实名状态不符则调转到实名认证，已有收款卡则调转到熟人收款 */
    private void checkBindState() {
        // Real-name status "0" or "1" passes. Any other value, null included (for example "2"),
        // sends the user to RealNameActivity and finishes this screen.
        if (!isBindRequired()) {
            toRealName();
        } else if (!TextUtils.isEmpty(UserSession.getCollectionNo())) {
            // A stored collection number means a card is already bound, so the bind form is
            // skipped.
            goToFriendCollection();
        }
    }

    /** 绑定收款卡 */
    private void bindCard() {
        if (!validateCardNo()) {
            return;
        }

        loadingDialog.show();
        bindRequest.setCallback(this);
        bindRequest.setInvoiceNo(cardNoEdit.getText().toString());
        bindRequest.submit();
    }

    /** 调转到执行熟人收款 */
    private void goToFriendCollection() {
        startActivity(new Intent(this, FriendCollectionActivity.class));
        finish();
    }

    /** 校验银行卡号 */
    private boolean validateCardNo() {
        // Card numbers of 13 to 19 characters pass; only length is checked here.
        if (!InputValidator.checkLengthRange(cardNoEdit.getText(), "收款卡卡卡号", 13, 19, dialogHelper)) {
            cardNoEdit.requestFocus();
            return false;
        }

        return true;
    }

    /** 实名状态为0或1时返回true */
    private boolean isBindRequired() {
        String status = com.talvatia.sxf.model.account.UserSession.getInstance().getRealNameStatus();
        return "0".equals(status) || "1".equals(status);
    }

    /** 调转到实名认证 */
    private void toRealName() {
        startActivity(new Intent(this, RealNameActivity.class));
        finish();
    }

    @Override
    public void onInvoiceResult(String responseCode, String message) {
        // The loading dialog is closed before either outcome is handled.
        loadingDialog.cancel();
        if ("0000".equals(responseCode)) {
            // The number is saved only on "0000", so a failed bind stores no card and the form
            // stays open with the error shown.
            UserSession.setCollectionNo(cardNoEdit.getText());
            goToFriendCollection();
        } else {
            dialogHelper.showErrorDialog("收款卡绑定失败：" + message);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.next_step:
            bindCard();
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

        setupTitleBar(R.layout.friend_collection_bind, R.layout.opr_title_bar,
                getString(R.string.friend_collection));

        ensureHelpers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkBindState runs after super.onResume on every return, so a status change made
        // elsewhere redirects the user.
        checkBindState();
    }
}
