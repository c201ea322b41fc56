/*
 * Handles the login reply for UserLogonActivity. On success it resets pre-check state, records the
 * terminal number and user fields in the UserSession singleton, saves them and locks the request
 * cookie. It then checks for charge-info updates, caches the three balances, saves the app model
 * and starts push registration. On failure it closes the progress dialog, saves the login info as
 * failed and shows a message dialog whose button refocuses the account field.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.account.UserSession;
import com.talvatia.sxf.request.AccountInfoCallback;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.database.ChargeInfoUpdater;
import com.talvatia.sxf.push.PushUserRequest;
import com.talvatia.sxf.util.RsaEncryptor;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.device.util.PreCheckState;

class LogonResultListener implements AccountInfoCallback {


    final UserLogonActivity activity;

    LogonResultListener(UserLogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final String responseCode, final String message, final String userTid, final String orgId,
            final String loginId, final String loginName, final String useStatus, final String collectMin, final String appModel,
            final String accountBalance, final String cfbalance, final String txbalance,
            final String chargeVersion, final String chargeUrl,
            final String businessScope, final String isSpecial, final String realNameStatus,
            final String collectionNo, final String updPayPwd, final String openNoCardPay) {
        if ("0000".equals(responseCode)) {
            PreCheckState.resetAll();
            SystemUtil.bindState = 1;
            SystemUtil.setTerminalNo(userTid);
            // The login id comes from the account field as typed, not from the loginId parameter.
            UserSession.getInstance().setLoginId(this.activity.accountEdit.getText().toString());
            UserSession.getInstance().setLoginName(loginName);
            UserSession.getInstance().setIdCardNo(orgId);
            UserSession.getInstance().setUserTid(userTid);
            UserSession.getInstance().setUserStatus(useStatus);

            // Only an upper-case MD5 of the typed password is kept, via RsaEncryptor.md5Upper.
            UserSession.getInstance().setLoginPwd(RsaEncryptor.md5Upper(this.activity.passwordEdit.getText().toString()));
            UserSession.getInstance().setCollectionNo(collectionNo);
            UserSession.getInstance().setRealNameStatus(realNameStatus);
            UserSession.getInstance().setUpdPayPwd(updPayPwd);
            UserSession.getInstance().setOpenNoCardPay(openNoCardPay);

            // Called after every setter, so the saved preferences hold the complete session.
            UserSession.getInstance().saveToPreferences();
            SystemUtil.updateTerminalState(useStatus);
            // The fully qualified name is needed because this UserSession is a different class
            // from the imported model UserSession.
            com.talvatia.sxf.request.UserSession.setCookieLocked(true);

            this.activity.saveLoginInfo(true);
            ChargeInfoUpdater infoUpdater = new ChargeInfoUpdater();
            infoUpdater.checkUpdate(chargeVersion, chargeUrl);

            BalanceStore.setBalance(accountBalance);
            BalanceStore.setCfBalance(cfbalance);
            BalanceStore.setTxBalance(txbalance);

            this.activity.saveAppModel(appModel);

            SuiXinFuApplication.getInstance().initPush(activity.actionListener);

            new PushUserRequest(activity).submit();

        } else {
            this.activity.progressDialog.cancel();
            this.activity.saveLoginInfo(false);
            // The raw server message is mapped by toFriendlyError before being shown after the
            // failure prefix.
            String errorMsg = UserLogonActivity.toFriendlyError(message);
            this.activity.messageDialog.setMessage("登录失败:" + errorMsg).
                    setPositiveButton(new LogonFailClickListener(this)).show();
        }
    }


}
