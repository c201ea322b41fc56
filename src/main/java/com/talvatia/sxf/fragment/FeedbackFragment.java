/*
 * Feedback screen where the user enters a message and an 11-digit mobile number. Both are
 * validated and sent through a GoodsNumRequest, with the mobile number in the login-id field and
 * the message in the goods-number field. initViews runs from onActivityCreated, after the layout
 * exists, and registers this fragment as the request's callback, so onResult closes the dialog and
 * reports the outcome.
 */
package com.talvatia.sxf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.request.GoodsNumCallback;
import com.talvatia.sxf.request.GoodsNumRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;

/**
 * 意见反馈:
 */
public class FeedbackFragment extends HttpRequestFragment implements View.OnClickListener,
                                                                    GoodsNumCallback {
    private EditText contentEdit;
    private PromptEditText mobileEdit;
    /**
     * One request object is reused for every submission; only its fields change between sends.
     */
    private GoodsNumRequest feedbackRequest = new GoodsNumRequest();

    public FeedbackFragment() {
        
    }
    
    public FeedbackFragment(String title) {
        this.title = title;
    }
    
    private void initViews() {
        // Cancelable so the user can dismiss the spinner while a request is pending; onResult
        // cancels it either way.
        loadingDialog.setCancelable(true);
        
        contentEdit = (EditText) activity.findViewById(R.id.edit_text_user_feed_bank);
        contentEdit.requestFocus();

        mobileEdit = (PromptEditText) activity.findViewById(R.id.input_user_feed_mobile_number);
        mobileEdit.setPromptText("手机号码：");
        // Prefilled with the logged-in id, which submit then sends as the login id unless the user
        // edits it.
        mobileEdit.setText(UserSession.getLoginId());
        mobileEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        feedbackRequest.setCallback(this);
        activity.findViewById(R.id.btn_send_userfeedback).setOnClickListener(this);
    }
    
    private boolean validateInputs() {
        // Checks stop at the first failure, which shows its own toast: the content must be 5 to
        // 200 characters, then the number exactly 11 characters, then a valid mobile format.
        if (!InputValidator.checkLengthRange(contentEdit, "反馈内容", 5, 200, toast)) {
            return false;
        }
        if (!InputValidator.checkExactLength(mobileEdit.getText().toString(), "手机号码", 11, toast)) {
            mobileEdit.requestFocus();
            return false;
        }
        if (!InputValidator.checkMobile(mobileEdit.getText(), "手机号码", toast)) {
            mobileEdit.requestFocus();
            return false;
        }
        return true;
    }

    public void submit() {
        if (validateInputs()) {
            loadingDialog.show();
            // With no session the terminal id is sent as an empty string.
            if (SuiXinFuApplication.sessionId != null) {
                feedbackRequest.setTerminalId(SuiXinFuApplication.sessionId);
            } else {
                feedbackRequest.setTerminalId("");
            }
            feedbackRequest.setLoginId(mobileEdit.getText().toString());
            feedbackRequest.setGoodsNum(contentEdit.getText().toString());
            feedbackRequest.submit();
        }
    }
    
    @Override
    public void onResult(final String statusCode, final String serverMsg) {
        loadingDialog.cancel();
        // Only status 0000 counts as success; it clears the message and opens the index screen,
        // while any other code, including null, shows the server's message.
        if (statusCode != null && statusCode.equals("0000")) {
            contentEdit.setText("");
            SuiXinFuApplication.currentActivity.showToast("提交成功");
            startActivity(new Intent(activity, IndexActivity.class));
        } else {
            SuiXinFuApplication.currentActivity.showToast(serverMsg);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
    
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_send_userfeedback:
            submit();
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflating with no parent means the root's layout parameters from XML are not applied;
        // the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.user_feed_bank, null);
    }
}
