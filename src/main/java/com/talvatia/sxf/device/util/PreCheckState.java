/*
 * Counts checks, card swipes and headset plug-ins in memory, and turns the first two into
 * persistent flags in preferences once a count reaches two. getPreState folds the two flags into
 * the status codes listed above, and the reset methods clear counters and flags together. The
 * counters are static and start at 0 in each process, while the flags survive restarts.
 */
package com.talvatia.sxf.device.util;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.PreferenceUtils;

/**
 * 是否符和预检的要求<br>
 * 参照检测步骤<br>
 * 0：设备检测完成 <br>
 * 1：预检成功 <br>
 * 2: 预刷卡成功 <br>
 * 3: 预先检测成功 且预刷元件成功<br>
 */
public class PreCheckState {
	private static int checkCount = 0;// 检测设备次数
	private static int brushCount = 0;// 刷卡设备次数
	private static int plugInCount = 0; // 耳机插入次数

	/**
	 * 增加一次检测，检测次数达到2则设置预检标志
	 */
	public static void countCheck() {
		checkCount++;
		// The second and every later call set the flag again; a single call leaves it unset.
		if (checkCount >= 2)
			setCheckFlag();
	}

	/**
	 * 清空检测次数，清除预检标志
	 */
	public static void resetCheck() {
		checkCount = 0;
		PreferenceUtils.putBoolean(SuiXinFuApplication.appContext, "pre_check_flag",false);
	}

	/**
	 * 是否进行过预先检测
	 * 
	 * @return
	 */
	public static boolean isCheckFlagSet() {
		return PreferenceUtils.getBoolean2(SuiXinFuApplication.appContext, "pre_check_flag");
	}

	/**
	 * 增加一次刷卡，刷卡次数大于1则设备刷卡成功的标志
	 */
	public static void countBrush() {
		brushCount++;
		if (brushCount >= 2)
			setBrushFlag();
	}

	/**
	 * 清空刷卡次数，设置设备刷卡失败标志
	 */
	public static void resetBrush() {
		brushCount = 0;
		PreferenceUtils.putBoolean(SuiXinFuApplication.appContext, "pre_brush_flag",false);
	}

	/**
	 * 是否进行过预先刷卡
	 * 
	 * @return
	 */
	public static boolean isBrushFlagSet() {
		return PreferenceUtils.getBoolean2(SuiXinFuApplication.appContext, "pre_brush_flag");
	}

	/**
	 * 获取预先流程状态标记
	 * 
	 * @return 0：设备检测完成<br>
	 *         1：预检成功<br>
	 *         2: 预刷卡成功<br>
	 *         3: 预先检测成功 且预刷元件成功<br>
	 */
	public static String getPreState() {
		// Both flags are read from preferences on each call, and the combined case is tested first
		// so it takes priority over "1" and "2".
		return isCheckFlagSet() && isBrushFlagSet() ? "3" : isCheckFlagSet() ? "1" : isBrushFlagSet() ? "2" : "0";
	}

	
	/**
	 * 记录一次耳机插入
	 */
	public static void countPlugIn() {
		plugInCount++;
	}

	/**
	 * 清空耳机插入插入次数
	 */
	public static void resetPlugIn() {
		plugInCount = 0;
	}

	/**
	 * 本次耳机插入是否第一次
	 * 
	 * @return
	 */
	public static boolean isPluggedOnce() {
		// True only for exactly one plug-in; zero plug-ins and a second plug-in both give false.
		return plugInCount == 1;
	}

	/**
	 * 设置所有标志为0
	 */
	public static void resetAll() {
		// Clears both preference flags and all three counters.
		resetCheck();
		resetPlugIn();
		resetBrush();
	}

	/**
	 * 设置预检标志
	 */
	private static void setCheckFlag() {
		PreferenceUtils.putBoolean(SuiXinFuApplication.appContext,"pre_check_flag", true);
	}

	/**
	 * 设置刷卡成功标志
	 */
	private static void setBrushFlag() {
		PreferenceUtils.putBoolean(SuiXinFuApplication.appContext, "pre_brush_flag",true);
	}
}
