package com.talvatia.sxf.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 实名认证的姓名、证件号输入框被修改后，校验和提交改用输入框中的内容，不再用登录帐户的实名信息。
 */
class RealNameTextWatcher implements TextWatcher {

    final RealNameActivity activity;

    RealNameTextWatcher(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.useInputFields = true;
    }
}
