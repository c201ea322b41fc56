/*
 * Shows a swipe prompt, asks the card reader through DeviceController for either the card number
 * alone or the track data, and sends the results on to the screen named by "from_activity".
 * onResume rereads the launch extras each time and starts a read only when
 * SuiXinFuApplication.showLoading is set and counter equals 3; otherwise it shows a retry prompt
 * and schedules FinishRunnable. msrData and panData start empty and are package-visible;
 * startBrushFlow puts them into an OrderRequest and openNextActivity copies them into the outgoing
 * extras.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.AccountType;
import com.talvatia.sxf.config.LoadingHelper;
import com.talvatia.sxf.config.PasswordMode;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;
import com.talvatia.sxf.device.util.PreCheckState;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.OrderRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.util.UserLocation;

import java.util.List;

public class ShowBrushActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this screen, so
     * destroying an older screen keeps a newer one's reference.
     */
    public static ShowBrushActivity instance;

    private TextView titleText;
    private Button backButton;
    private Button homeButton;
    private TextView brushTitleView;
    private TextView brushDescView;

    WaitDialog loadingDialog;

    private OrderRequest brushRequest;

    private String newFlag = "";
    String msrData = "";
    String panData = "";

    private Intent launchIntent;
    private String fromActivity = "";
    private String onlyNeedPan = "";

    String transferExtra = "";
    private boolean forResult = false;

    /**
     * Falls back to IndexActivity when from_activity is missing or no loadable class, since
     * Class.forName then throws and is caught. Outgoing extras are the launch extras plus swipe
     * data, pay type and optional check type. With for_result the intent becomes the result; with
     * newFlag "right" the first pendingMessages entry, which must exist, is finished and removed
     * and the intent goes to redirectIfNotLoggedIn; otherwise the target is started.
     */
    void openNextActivity(String checkType) {
        Class nextActivity = IndexActivity.class;
        try {
            nextActivity = Class.forName(fromActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = launchIntent.getExtras();
        Intent intent = new Intent(this, nextActivity);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("roolOutMsr", msrData);
        bundle.putString("roolOutPan", panData);
        bundle.putString("pay_type", AccountType.BrushCard.toString());
        if (checkType != null) {
            bundle.putString("SECURITY_CHECK_TYPE", checkType);
        }
        intent.putExtras(bundle);

        if (forResult) {
            setResult(RESULT_OK, intent);
            finish();
        } else if (newFlag != null && newFlag.equals("right")) {
            // SaleTransferActivity adds itself to this list during setup, so its swipe closes the
            // old form and the intent carrying roolOutPan goes on in its place.
            List activities = SuiXinFuApplication.pendingMessages;
            AbstractActivity act = (AbstractActivity) activities.get(0);
            act.finish();
            activities.remove(0);
            redirectIfNotLoggedIn(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * The amount is transfer_to_money, or "" when it or the extras are missing. Only SaleTransfer
     * and FriendCollection codes send the request, answered through BrushResultListener; any other
     * or unknown transfer_code skips it and goes on at once with the password check type.
     */
    final void startBrushFlow() {
        PreCheckState.resetBrush();
        brushRequest.setTerminalId(SuiXinFuApplication.sessionId);
        brushRequest.setLoginId(UserSession.getLoginId());
        brushRequest.setVersion(SystemUtil.versionName);
        Bundle bundle = launchIntent.getExtras();
        brushRequest.setAmount((bundle == null ? "" :
                (bundle.getString("transfer_to_money") == null ? "" : bundle.getString("transfer_to_money"))));
        brushRequest.setOrderRef(msrData);
        brushRequest.setOrderNo(panData);
        brushRequest.setRemark1(SystemUtil.getDeviceInfo());
        // Only lengths are logged, not the card data.
        LogUtils.debug("brush", "PAN length:" + (panData == null ? 0 : panData.length()));
        LogUtils.debug("brush", "PAN length:" + (msrData == null ? 0 : msrData.length()));
        brushRequest.setCallback(new BrushResultListener(this));
        TransactionType businessCode = TransactionType.fromCode(bundle.getString("transfer_code"));
        if (businessCode != null && (TransactionType.SaleTransfer.equals(businessCode) || TransactionType.FriendCollection.equals(businessCode))) {
            brushRequest.submit();
        } else {
            openNextActivity(PasswordMode.Password.toString());
        }

    }


    OnPanDataListener onlyPanListener = new ShowBrushCardCallback(this);
    OnPanDataListener securityListener = new ShowBrushProcessingCallback(this);
    OnMsrDataListener deviceErrorListener = new BrushCardCallback(this);

    /**
     * onlyNeedPan "right", sent by SaleTransferActivity for the receiving card, requests the
     * number alone; otherwise the track request also takes transferExtra.
     */
    @Override
    protected void markAgreementAccepted() {
        if (onlyNeedPan != null && onlyNeedPan.equals("right")) {
            DeviceController.requestPan(onlyPanListener);
        } else {
            DeviceController.requestMsrDes(securityListener, deviceErrorListener, transferExtra);
        }
        super.markAgreementAccepted();
        showBrushPrompt();
    }

    private void showBrushPrompt() {
        // Reader type 0 gets a plain prompt, types 1 and 2 the green-light prompt, other types
        // none; each lasts 2000 ms.
        if (SuiXinFuApplication.showLoading && SuiXinFuApplication.counter == 3) {
            if (DeviceController.getDeviceType() == 0) {
                dialogHelper.showLoadingFor("请刷卡", 2000);
            } else if (DeviceController.getDeviceType() == 2 || DeviceController.getDeviceType() == 1) {
                dialogHelper.showLoadingFor("刷卡器指示灯为绿，请刷卡", 2000);
            }
        }
    }

    public void ensureHelpers() {
        paused = true;
        titleText = (TextView) findViewById(R.id.trans_title);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        homeButton = (Button) findViewById(R.id.home_btn);
        homeButton.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.brush_gif);
        webView.loadUrl(LoadingHelper.getHtmlUrl());
        brushTitleView = (TextView) findViewById(R.id.brush_title);
        brushTitleView.setText(LoadingHelper.getMessage(this));
        brushDescView = (TextView) findViewById(R.id.brush_desc);
        brushDescView.setText(LoadingHelper.getExplain(this));
        loadingDialog = new WaitDialog(this);
    }

    public void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.home_btn:
                startActivityReorder(new Intent(this, IndexActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        titleResId = R.string.brush_title;
        setupTitleBar(R.layout.activity_show_brush, R.layout.opr_title_bar, getString(R.string.brush_title));
        ensureHelpers();
        brushRequest = new OrderRequest();
        brushRequest.setRemark2(UserLocation.getInstance().getMobile());
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // onResume clears agreementAccepted before deciding whether to start a read, and the
        // reader request is cancelled only while it is set.
        if (agreementAccepted) {
            DeviceController.cancelMsr(null);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = true;
        // for_result defaults to false and a missing onlyNeedPan gives a full track read.
        launchIntent = getIntent();
        Bundle bundle = launchIntent.getExtras();
        if (launchIntent != null) {
            fromActivity = bundle.getString("from_activity");
            newFlag = bundle.getString("newFlag");
            forResult = bundle.getBoolean("for_result", false);
            agreementAccepted = false;
            MenuConfig.tag = "SaleTransferConfirmActivity";
            // receiveCard and creditCard have their own titles, any other value the send-card
            // title, and no value leaves the title unchanged.
            String ownerTransfer = getIntent() == null ? null : getIntent().getStringExtra("brush_title");
            if (ownerTransfer != null) {
                if (ownerTransfer.equals("receiveCard")) {
                    titleText.setText(R.string.receive_card);
                } else if (ownerTransfer.equals("creditCard")) {
                    titleText.setText(R.string.credit_card);
                } else {
                    titleText.setText(R.string.send_card);
                }
            }
            onlyNeedPan = getIntent() != null ? getIntent().getStringExtra("onlyNeedPan") : null;
            transferExtra = launchIntent.getStringExtra("transfer_extra");
            if (!InputValidator.isNotEmpty(transferExtra)) {// 为空则传入固定值
                transferExtra = "1234567890";
            } else {
                // A non-empty transfer_extra reaches the reader in hex form.
                transferExtra = InputValidator.toHexString(transferExtra);
            }

            // When this fails no read is requested: the retry prompt shows for 2000 ms and
            // FinishRunnable is posted after the same delay.
            if (SuiXinFuApplication.showLoading && SuiXinFuApplication.counter == 3) {
                markAgreementAccepted();
            } else {
                dialogHelper.showLoadingFor("请重新检测刷卡器", 2000);
                Handler handler = new Handler();
                FinishRunnable finish = new FinishRunnable(this);
                handler.postDelayed(finish, 2000);
            }
        }
    }
}
