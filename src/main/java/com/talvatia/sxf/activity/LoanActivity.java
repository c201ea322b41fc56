/*
 * Shows the loan service in a Cordova web view. onCreate registers the activity with the
 * application, then loadLoginPage sets the load timeout and splash image, opens the bundled start
 * page, and loads a server login action whose query string is built from session and location
 * values.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.UserLocation;

import org.apache.cordova.DroidGap;

public class LoanActivity extends DroidGap {

	private void loadLoginPage() {
		super.setIntegerProperty("loadUrlTimeoutValue", 60000);
	    super.setIntegerProperty("splashscreen", R.drawable.launcher_loan);
	    // The second argument is how long, in milliseconds, the splash image stays up, here up to
	    // 10 seconds while the bundled page opens.
	    super.loadUrl("file:///android_asset/www/index.html", 10000);
		super.loadUrl(System.getProperty("sxf.server", "http://203.0.113.163:18088") + "/loan_mobile/loginAction?phoneNo="+ UserSession.getLoginId() +"&certif_id="+ UserSession.getIdCardNo()
				+ "&password="+ com.talvatia.sxf.model.account.UserSession.getInstance().getLoginPwd() +"&gps_location="+ UserLocation.getInstance().getMobile()
				+ "&gps_addr="+ UserLocation.getInstance().getUserName());
		setupChromeClient();
	}
	
	private void setupChromeClient() {
		appView.setWebChromeClient(new LoanWebChromeClient(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuiXinFuApplication.getInstance().addActivity(LoanActivity.this);
		loadLoginPage();
	}
	
	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		// Hands the base class a fixed label in place of the failing URL, so the reported error
		// does not carry the login query string.
		super.onReceivedError(errorCode, description, "连接失败");
	}
	
}
