/*
 * Cordova DroidGap screen that registers itself with the application, sets a 60-second URL load
 * timeout and a splash screen, loads the bundled index page and then the URL from the INTENT_URL
 * extra, and installs WebAlertChromeClient.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;

import org.apache.cordova.DroidGap;

public class WebViewActivity extends DroidGap {
	
	private void loadStartPage() {
        super.setIntegerProperty("loadUrlTimeoutValue", 60000);

        // Show splashscreen as soon as the app is loaded
        super.setIntegerProperty("splashscreen", R.drawable.launcher);

        // Load Web Site 
        super.loadUrl("file:///android_asset/www/index.html", 5000);

        Bundle bundle=getIntent().getExtras();
        // The intent must carry extras holding INTENT_URL, since getString is called on them
        // directly.
        String url=bundle.getString("INTENT_URL");
        super.loadUrl(url);

        setChromeClient();
    }
	
	private void setChromeClient() {
		appView.setWebChromeClient(new WebAlertChromeClient(this));
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SuiXinFuApplication.getInstance().addActivity(this);
        
        loadStartPage();
        
    }
	
	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
          // Load errors are passed on to the base handler with the failing URL replaced by the
          // fixed text 连接失败.
          super.onReceivedError(errorCode, description, "连接失败");
    }
}
