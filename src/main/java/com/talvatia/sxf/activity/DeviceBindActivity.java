/*
 * Shows how the logged-in account is bound to a card reader and lets the user bind, unbind or
 * replace it. onCreate builds the layout, and ensureHelpers then wires the views and attaches the
 * callback to the request object. On each onResume, onResumeHook turns a numeric bindState into
 * message text, button label, enabled flag and titleResId. States 1 to 5 come from SystemUtil when
 * showLoading is true, and -1 is used otherwise. onClick reuses that same bindState as the
 * request's card value, then shows the wait dialog and submits, so it relies on onResumeHook
 * having run first.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.BankCardInfoRequest;
import com.talvatia.sxf.request.CardCallback;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.SystemUtil;

/**
 * 刷卡器绑定、解绑及替换的activity
 * 
 */
public class DeviceBindActivity extends AbstractActivity implements
		OnClickListener {
	/** 标题 */
	private TextView explainTitle;
	/** 绑定状态的提示消息 */
	private TextView bindMessage;
	/** 绑定操作的按钮 */
	private Button bindButton;
	
	private MessageDialogHelper messageHelper;
	WaitDialog loadingDialog10;
	/** 绑定请求 */
	BankCardInfoRequest bindManager = new BankCardInfoRequest();
	/** 绑定状态 */
	private int bindState = -1;
	/** 绑定请求的回调 */
	private CardCallback bindListener = new DeviceBindActivityListener(this);
	
	private Button backButton;
	private Button homeButton;
	

	/**
	 * 初始化视图与监听器
	 */
	private void ensureHelpers() {
		// Both dialog helpers must exist before onClick, which uses one for the missing-reader
		// error and the other while the request runs.
		messageHelper = new MessageDialogHelper(this);
		loadingDialog10 = new WaitDialog(this);

		explainTitle = (TextView) findViewById(R.id.explain_title);
		bindMessage = (TextView) findViewById(R.id.bind_msg);
		bindButton = (Button) findViewById(R.id.device_bind);
		bindButton.setOnClickListener(this);

		// The callback is attached once here, so every later submit from onClick reports to this
		// same listener.
		bindManager.setCallback(bindListener);
		// onResume reassigns paused every time, so this value holds only until the first resume.
		paused = true;
		
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
	}

	@Override
	public void onResumeHook() {

		// showLoading chooses between the five states reported by SystemUtil and a fallback that
		// looks only at the stored terminal numbers.
		if (SuiXinFuApplication.showLoading) {
			SystemUtil.updateBindState();
			// Copied into the field so that onClick acts on the same state that decided the screen
			// text.
			bindState = SystemUtil.bindState;
		
			if(bindState == 1){
				LogUtils.info("DeviceBindActivity", "账户未绑定");
				bindState = 1;
				bindMessage.setText("当前登录账户:" + UserSession.getLoginId()
						+ "    \n当前刷卡器序列号："
						+ SuiXinFuApplication.sessionId);
				bindButton.setText("点击绑定");
				bindButton.setEnabled(true);
				titleResId = R.string.device_bind;
				
			}else if(bindState == 2){
				LogUtils.info("DeviceBindActivity", "账户已绑定");
				bindMessage.setText("当前登录账户:" + UserSession.getLoginId()
						+ "    \n已绑定刷卡器为："
						+ SuiXinFuApplication.sessionId);
				bindButton.setText("点击解除绑定");
				bindButton.setEnabled(true);
				titleResId = R.string.device_remove;
				
			}else if(bindState == 3){
				LogUtils.info("DeviceBindActivity", "账户已绑定,需替换");
				// The replace state shows the first stored terminal number next to the current
				// session id, so get(0) needs a non-empty stored list here.
				bindMessage.setText("当前登录账户:" + UserSession.getLoginId()
						+ "    \n已绑定刷卡器为："
						+ SystemUtil.getTerminalNos().get(0) + "    \n当前的刷卡器序列号:"
						+ SuiXinFuApplication.sessionId);
				bindButton.setText("点击替换");
				bindButton.setEnabled(true);
				titleResId = R.string.device_replace;
				
			}else if(bindState == 4){
				LogUtils.info("DeviceBindActivity", "终端与其他用户绑定");
				bindMessage.setText("当前登录账户:" + UserSession.getLoginId()
						+ "\n   该刷卡器已与其他账户绑定,请联系客服400-0000-000");
				bindButton.setText("终端异常");
				// States 4 and 5 disable the button, so no bind request can be sent from those
				// screens.
				bindButton.setEnabled(false);
				titleResId = R.string.device_bind;

			}else if(bindState == 5){
				LogUtils.info("DeviceBindActivity", "终端非法");
				bindMessage.setText("当前登录账户:" + UserSession.getLoginId()
						+ "    \n当前的刷卡器序列号:" + SuiXinFuApplication.sessionId
						+ "   \n该刷卡器为非法未入库刷卡器,详情联系400-0000-000");
				bindButton.setText("终端非法");
				bindButton.setEnabled(false);
			}
		} else {//未插入刷卡器
			if (SystemUtil.getTerminalNos().size() > 0) {
				LogUtils.info("DeviceBindActivity", "未插入刷卡器，但已绑定");
				// -1 marks this fallback; onClick later sends it as state 2 together with the
				// stored terminal number.
				bindState = -1;
				bindMessage.setText("当前帐号:" + UserSession.getLoginId() + "\n"
						+ "绑定的刷卡器为：" + SystemUtil.getTerminalNos().get(0));
				bindButton.setText(R.string.device_remove);
				bindButton.setEnabled(true);
				titleResId = R.string.device_remove;
			} else {
				LogUtils.info("DeviceBindActivity", "刷卡器不存在");
				bindMessage.setText("请插入刷卡器绑定用户");
				bindButton.setText(R.string.device_not_exists);
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.device_bind:
			// The click is rejected only when no terminal is stored and there is no reader with a
			// session id. For example, an empty list with showLoading false shows the 'reader does
			// not exist' error.
			boolean allow = true;
			if (allow && SystemUtil.getTerminalNos().size() == 0
					&& !(SuiXinFuApplication.showLoading && SuiXinFuApplication.sessionId != null)) {
				allow = false;
				messageHelper.showErrorDialog("刷卡器不存在");
			}

			if (allow) {
				// -1 comes from the fallback branch of onResumeHook and is submitted as 2, the
				// unbind action.
				if (bindState == -1) {
					bindState = 2;
				}
				// The state number itself is sent as the card value, e.g. state 3 is sent as "3".
				bindManager.setCardUk(bindState + "");
				bindManager.setLid(UserSession.getLoginId());
				
				if(bindState == 2){//解绑不需要刷
					bindManager.setTid((String)SystemUtil.getTerminalNos().get(0));
				}else{//绑定需要刷卡
					bindManager.setTid(SuiXinFuApplication.sessionId);
				}
				bindManager.setVersion(SystemUtil.versionName);
				loadingDialog10.show();
				bindManager.submit();
			}
			break;
			
		case R.id.back_btn:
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
		// This is a default; onResumeHook may replace titleResId depending on the bind state.
		titleResId = R.string.device_bind;
		
		setupTitleBar(R.layout.device_bind_layout, R.layout.opr_title_bar,
				getString(R.string.device_bind));
		// Runs after setupTitleBar because the views it looks up belong to the layouts passed
		// there.
		ensureHelpers();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = MenuConfig.closeTag;
		// The hook runs before super.onResume, so titleResId and paused are already updated when
		// the parent resumes.
		onResumeHook();
		if (SystemUtil.getTerminalNos() == null
				|| SystemUtil.getTerminalNos().size() == 0) {
			paused = true;
		} else {
			paused = false;
		}
		super.onResume();
	}
}
