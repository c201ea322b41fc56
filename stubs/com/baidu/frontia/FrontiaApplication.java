/*
 * Stand-in for Baidu Frontia's com.baidu.frontia.FrontiaApplication (no registry serves the Baidu
 * SDK). Only the member SuiXinFuApplication calls.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	/** The push stand-in needs no set-up beyond a context; false without one. */
	public static boolean initFrontiaApplication(Context context) {
		return context != null;
	}
}
