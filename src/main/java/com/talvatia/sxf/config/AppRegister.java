/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast of any kind.
 */
package com.talvatia.sxf.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new API handle is built on every broadcast with a null app id; the id is given only
        // through registerApp.
        final IWXAPI api =  WXAPIFactory.createWXAPI(context,null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


}
