/*
 * Start-up screen: it shows a loading layout, records a digest of the app signature and screen
 * info, and on resume checks the network before starting one update check. If
 * SuiXinFuApplication.isNoticeShown is already true, it sends the user straight to IndexActivity,
 * and onResume sets that flag. The static appReady and the appUpdater field link onCreate to
 * onResume, so ensureHelpers runs a created updater's check only once.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.LoadingHelper;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.UpdateChecker;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.Base64;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.NetworkUtils;
import com.talvatia.sxf.util.SystemUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加载类.
 */
public class LoadActivity extends AbstractActivity {

	/** 消息 */
	com.talvatia.sxf.dialog.MessageDialogHelper dialogHelper6;
	
	/** 更新器是否就绪. */
	public static boolean appReady = false;
	
	/** 更新检查. */
	com.talvatia.sxf.dialog.UpdateChecker appUpdater = null;


	/**
	 * 检查网络
	 */
	private boolean checkNetwork2() {
		// A network type of -1 means no connection. The current dialog is replaced with a
		// non-cancelable one whose buttons use LoadWirelessSettingsClickListener and
		// LoadExitClickListener.
		if (-1 == NetworkUtils.getNetworkType()) {
			dialogHelper6.dismissMessage();
			dialogHelper6 = null;
			dialogHelper6 = new MessageDialogHelper(LoadActivity.this);
			dialogHelper6.showMessageDialog(R.string.no_netwrok).showMessageDialog(2).setDialogCancelable(false).setConfirmListener(new LoadWirelessSettingsClickListener(this)).setCancelListener(new LoadExitClickListener(this)).show();

			return false;
		} else {
			return true;
		} 

	}
	/**
	 * 确认帮助器
	 */
	private void ensureHelpers() {
		LogUtils.info("下载", "initApp");
		// appReady is cleared and appUpdater set to null once checkUpdate has been called, so
		// later resumes skip the check.
		if (null != appUpdater) {
			appReady = false;
			appUpdater.checkUpdate();
			appUpdater = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info("下载", "onCreate");
		SuiXinFuApplication.getInstance().addActivity(this);
		// 设置加载界面
		setContentView(LoadingHelper.createLoadLayout(this));
		dialogHelper6 = new MessageDialogHelper(LoadActivity.this);
		dialogHelper6.getMessageDialog().setDialogCancelable(false);
		
		// If the notice was already shown, the user goes to the home screen and this activity
		// finishes. The rest of onCreate still runs after finish().
		if (SuiXinFuApplication.isNoticeShown) {
			Intent m = new Intent(this, IndexActivity.class);
			startActivityReorder(m);
			finish();
		}
		
		SystemUtil.initScreenInfo(this);
		
		try { 
		   //获取包管理器    
		   PackageManager pm = getPackageManager();
		   //获取包信息   getPackageName()当前包名 
		   PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);  
		   //获取签名信息    
		   Signature[] signs = packageInfo.signatures;  
		   // Each signing certificate is hashed with SHA and Base64-encoded into
		   // SuiXinFuApplication.loginName. With several signatures, only the last digest remains.
		   for (Signature sig : signs) {
		       MessageDigest md = MessageDigest.getInstance("SHA");  
		       md.update(sig.toByteArray());  
		       SuiXinFuApplication.loginName = Base64.encode(md.digest());
		   } 
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.debug("sxf pm", "packageInfo error");
		} catch (NoSuchAlgorithmException e){
			LogUtils.debug("sxf pm", "NoSuchAlgorithmException error");
		}
		// appReady is set only after the updater exists, so the check in onResume never runs
		// without one.
		appUpdater = new UpdateChecker(this,dialogHelper6);
		appReady = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (KeyEvent.KEYCODE_BACK == keyCode && 0 == event.getRepeatCount()) {
			// Back replaces the current dialog with a non-cancelable quit prompt whose buttons use
			// LoadLogoutClickListener and LoadDismissClickListener.
			dialogHelper6.dismissMessage();
			dialogHelper6 = null;
			dialogHelper6 = new MessageDialogHelper(LoadActivity.this);
			dialogHelper6
					.showMessageDialog(R.string.dialog_quit_message)
					.showMessageDialog(2).setDialogCancelable(false)
					.setConfirmText("退出程序")
					.setConfirmListener(new LoadLogoutClickListener(this))
					.showLoading("继续等待").setCancelListener(new LoadDismissClickListener(this)).show();

		}
		// Returns false for every key, reporting none of them as handled.
		return false;
	}
	
	

	@Override
	protected void onResume() {
		// 加载等待
		LogUtils.info("下载", "onResume");
		
		MenuConfig.tag = MenuConfig.closeTag;
		// The update check starts only when a network is present and onCreate has made the updater
		// ready.
		if (checkNetwork2() && appReady) {
			dialogHelper6.dismissMessage();
			ensureHelpers();	
		}

		// Records the current time in milliseconds as the session's last active time.
		UserSession.setLastActiveTime(String.valueOf(System.currentTimeMillis()));
		SuiXinFuApplication.isNoticeShown = true;
		
		
		
		super.onResume();
	}
	
}
