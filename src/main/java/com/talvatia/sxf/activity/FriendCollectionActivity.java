/*
 * Form for a collection into the user's own bound card. The card number and holder name come
 * read-only from UserSession, and only the amount is typed. The next button checks the amount
 * length and the agreement, then calls the inherited startDeviceCheck. initTransParams and
 * buildConfirmExtras fill the inherited transCode, transAmount, merchantSsn and extras. The extras
 * name FriendCollectionConfirmActivity and carry the amount and card number that screen reads.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAmountEditText;
import com.talvatia.sxf.view.PromptEditText;

/** 熟人收款 */
public class FriendCollectionActivity extends BaseTransActivity implements
        View.OnClickListener {
    private static final String ACTIVITY_NAME = FriendCollectionActivity.class
            .getName();
    private PromptEditText rollInNoEdit, rollInNameEdit;
    private PromptAmountEditText collectionAmountEdit;
    private TextView promptView;

    /** 设置交易参数 */
    @Override
    protected void initTransParams() {
        // Same code that onResume puts in businessCode.
        transCode = "b22";
        transAmount = collectionAmountEdit.getText().toString();
        // merchantSsn holds the raw collection card number, which buildConfirmExtras later places
        // first in the order detail text.
        merchantSsn = UserSession.getCollectionNo();
    }

    /** 确保注册Listener */
    private void scheduleRecheck() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        rollInNoEdit = (PromptEditText) findViewById(R.id.rool_in_no);
        rollInNoEdit.setPromptText(R.string.roolin_card_no);
        rollInNoEdit.setEditable(false);
        rollInNoEdit.setFocusable(false);

        rollInNameEdit = (PromptEditText) findViewById(R.id.rool_in_name);
        rollInNameEdit.setPromptText(R.string.card_in_name);
        rollInNameEdit.setEditable(false);
        rollInNameEdit.setFocusable(false);

        collectionAmountEdit = (PromptAmountEditText) findViewById(R.id.collection_amount);
        collectionAmountEdit.setText(R.string.collection_amt);
        promptView = (TextView) findViewById(R.id.textview_prompt);
    }

    /** 生成订单详情及跳转参数 */
    @Override
    protected void buildConfirmExtras() {
        // friend_collection_detail receives four values in order: card number, holder name,
        // formatted amount and formatted remark.
        String text = String
                .format(getString(R.string.friend_collection_detail),
                        merchantSsn, rollInNameEdit.getText().toString(),
                        InputValidator.formatAmount(transAmount),
                        InputValidator.formatAmount(remark));

        extras = new Bundle();
        // Both amount keys get the same value; FriendCollectionConfirmActivity reads
        // transfer_money as the amount to charge and as the base of its fee figure.
        extras.putString("transfer_money", transAmount);
        extras.putString("transfer_to_money", transAmount);
        // Read by the confirm screen as the destination card of the transfer.
        extras.putString("transfer_to_card_no", UserSession.getCollectionNo());
        extras.putString("from_activity",
                FriendCollectionConfirmActivity.class.getName());
        extras.putString("trans_order_info_str", text);
    }

    /** 填充账户数据 */
    private void fillAccountInfo() {
        // The grouped card number is for display only; the request side uses the ungrouped value
        // from UserSession.
        rollInNoEdit.setText(InputValidator.formatCardGrouping(UserSession
                .getCollectionNo()));
        rollInNameEdit.setText(UserSession.getLoginName());
        collectionAmountEdit.requestFocus();

        // Real-name status is read from model.account.UserSession, a different class from the
        // imported request.UserSession. Status "0" shows the prompt and any other value hides it.
        if ("0".equals(com.talvatia.sxf.model.account.UserSession.getInstance().getRealNameStatus())) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    /** 校验收款金额 */
    private void onNextClicked() {
        // Checks only the text length, 1 to 10 characters, not the amount's value.
        if (!InputValidator.checkLengthRange(collectionAmountEdit.getText(), "收款金额", 1, 10,
                dialogHelper)) {
            collectionAmountEdit.requestFocus();
            return;
        }
        if (!checkAgreement()) {
            return;
        }

        startDeviceCheck();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_next:
            onNextClicked();
            break;

        case R.id.back_btn:
            finish();
            break;

        case R.id.home_btn:
            startActivity(new Intent(this, IndexActivity.class));
            break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(R.layout.friend_collection, R.layout.opr_title_bar,
                getString(R.string.friend_collection));

        scheduleRecheck();

    }

    @Override
    protected void onResume() {
        MenuConfig.tag = ACTIVITY_NAME;
        businessCode = "b22";
        titleResId = R.string.friend_collection;
        // Account data is refilled on every resume, before super.onResume, so the displayed card
        // and name follow UserSession each time the screen returns.
        fillAccountInfo();
        super.onResume();
    }
}
