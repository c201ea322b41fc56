/*
 * Process-wide helpers and static state for device, version, terminal and menu information.
 * initScreenInfo fills the screen fields and, through initVersionInfo, the version fields; until
 * it runs they keep their initial values. setTerminalNo and removeTerminalNo keep the terminal
 * list that updateBindState compares with the session id to set bindState. initMenuItems builds
 * the menu list from MenuConfig's parallel arrays, and the other methods wrap Build,
 * PackageManager, TelephonyManager, AudioManager and toast calls.
 */
package com.talvatia.sxf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.adapter.CategoryItem;
import com.talvatia.sxf.config.ServiceCodes;
import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.request.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemUtil {
	
	public static boolean enabled = false;

	public static String deviceType="other";
	
	/**
	 * Built by initMenuItems and returned by getMenuItems; it stays null until initMenuItems runs.
	 */
	public static List menuItems;
	public static int versionBase;
	/**
	 * Filled from PackageInfo by initVersionInfo, with versionBase derived from versionCode by
	 * parseVersionBase.
	 */
	public static int versionCode;
	public static String versionName;
	
	public static boolean checkEnabled = true;
	/**
	 * Starts at -1 and is set by updateBindState, which never overwrites the values 4 or 5.
	 */
	public static int bindState =-1;
	/**
	 * getTerminalNos returns this list itself, so callers share it rather than receiving a copy.
	 */
	private static List terminalNos = new ArrayList();
	
	/**
	 * Stays -1 until initScreenInfo runs.
	 */
	public static int screenHeight=-1;
	public static int screenWidth=-1;
	public static int screenDensity=-1;
	public static float xDpi=-1;
	public static float yDpi=-1;
	
	/**
	 * Takes the first three digits of a six-character code, so 102003 gives 102; a code of any
	 * other length gives 0.
	 */
	private static final int parseVersionBase(int versionCode) {
		int base = 0;
		String version = versionCode + "";
		if (InputValidator.isNotBlank(version) && version.length() == 6) {
			version = version.substring(0, 3);
			base = Integer.parseInt(version);
		}
		return base;
	}
	
	public static String getDeviceDesc() {
		return getDeviceInfo();
	}
	
	public static void initScreenInfo(Activity act){
		 DisplayMetrics metrics = new DisplayMetrics();
		 act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 screenHeight = metrics.heightPixels;
		 screenWidth = metrics.widthPixels;
		 screenDensity = metrics.densityDpi;
		 xDpi = metrics.xdpi;
		 yDpi = metrics.ydpi;
		 // Refreshes the version fields too, so one call at startup fills both the screen and the
		 // version fields.
		 initVersionInfo(act);
		 LogUtils.info("手机分辨率", "分辨率：" + screenWidth + "X" + screenHeight + "    屏幕密度："+ screenDensity+"    宽高密度："+xDpi+"X"+yDpi);
	}
	
	
	public static void initVersionInfo(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			versionBase = parseVersionBase(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error("version", "获取版本失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the code in preferences; getVersionCode reads it back from there, apart from the
	 * static versionCode field.
	 */
	public static void saveVersionCode(Context context, int code) {
		PreferenceUtils.putInt(context, "versionCode", code);
	}
	
	/**
	 * Shows the message as a short toast built with the given context.
	 */
	public static void showToast(Context context, String message) {
		Toast toast = null;
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	
	/**
	 * Clears the list before adding, so at most one terminal number is held after this call, and a
	 * blank value leaves the list empty.
	 */
	public static void setTerminalNo(String termNo) {
		terminalNos.clear();
		if (InputValidator.isNotBlank(termNo))
			terminalNos.add(termNo);
	}
	
	/**
	 * A null or empty array falls back to MenuConfig.menuCodesShort. Items keep MenuConfig's order
	 * rather than the input order, and a code listed twice still yields only one item.
	 */
	public static void initMenuItems(String[] menuItemCodes) {
		menuItems = new ArrayList();

		if (menuItemCodes == null || menuItemCodes.length <= 0) {
			menuItemCodes = MenuConfig.menuCodesShort;
		}

		if (menuItemCodes != null && menuItemCodes.length > 0) {
			List desPermissionList = Arrays.asList(menuItemCodes);
			// The loop bound is menuIcons.length, while menuCodesWithPrefix and menuTitleResIds
			// are read at the same index, so those arrays must be at least as long.
			for (int i = 0; i < MenuConfig.menuIcons.length; i++) {
				if (desPermissionList.contains(MenuConfig.menuCodesWithPrefix[i])) {
					CategoryItem categoryItem = new CategoryItem();
					categoryItem.setIconRes(MenuConfig.menuIcons[i]);
					categoryItem.setTitleRes(MenuConfig.menuTitleResIds[i]);
					menuItems.add(categoryItem);
				}
			}
		}
	}
	
	/**
	 * Returns true only for code 0; every other code returns false, after a toast if the code is
	 * listed. Codes 32, 34 and 35 show a toast only when DeviceController.getDeviceType() is 1,
	 * code 33 shows one unless DeviceController.deviceType is 1 or 2, and unlisted codes return
	 * false without a toast.
	 */
	public static boolean showCardError(Context context, byte mswipeData) {
		boolean flag = true;
		switch (mswipeData) {
		// Labels with a leading zero are octal literals, equal to decimal 0 to 6.
		case 00:
			return flag;
		case 01:
			Toast.makeText(context, "没有psam卡", Toast.LENGTH_SHORT).show();
			break;
		case 02:
			Toast.makeText(context, "SIM卡已下电", Toast.LENGTH_SHORT).show();
			break;
		case 03:
			Toast.makeText(context, "PSAM初始化失败", Toast.LENGTH_SHORT).show();
			break;
		case 04:
			Toast.makeText(context, "PSAM选择DF错误", Toast.LENGTH_SHORT).show();
			break;
		case 05:
			Toast.makeText(context, "PSAM双向认证失败", Toast.LENGTH_SHORT).show();
			break;
		case 06:
			Toast.makeText(context, "加密密码错误", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(context, "加密数据错误", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(context, "计算MAC错误", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			Toast.makeText(context, "读记录文件错误", Toast.LENGTH_SHORT).show();
			break;
		case 10:
			Toast.makeText(context, "PSAM卡没有响应", Toast.LENGTH_SHORT).show();
			break;
		case 11:
			Toast.makeText(context, "执行PSAM指令错误", Toast.LENGTH_SHORT).show();
			break;
		case 12:
			Toast.makeText(context, "更新PSAM记录错误", Toast.LENGTH_SHORT).show();
			break;
		case 13:
			Toast.makeText(context, "更新认证密钥错误", Toast.LENGTH_SHORT).show();
			break;
		case 14:
			Toast.makeText(context, "没有插入TKEY卡", Toast.LENGTH_SHORT).show();
			break;
		case 15:
			Toast.makeText(context, "TKEY卡初始化错误", Toast.LENGTH_SHORT).show();
			break;
		case 16:
			Toast.makeText(context, "TKEY卡选择DF错误", Toast.LENGTH_SHORT).show();
			break;
		case 17:
			Toast.makeText(context, "TKEY卡校验pin错误", Toast.LENGTH_SHORT).show();
			break;
		case 18:
			Toast.makeText(context, "TKEY卡获取认证密钥错误", Toast.LENGTH_SHORT).show();
			break;
		case 20:
			Toast.makeText(context, "刷卡失败, 请重试", Toast.LENGTH_SHORT).show();
			break;
		case 21:
			Toast.makeText(context, "写密钥到NV错误", Toast.LENGTH_SHORT).show();
			break;
		case 22:
			Toast.makeText(context, "刷卡失败, 请重试", Toast.LENGTH_SHORT).show();
			break;
		case 23:
			Toast.makeText(context, "读版本信息失败", Toast.LENGTH_SHORT).show();
			break;
		case 32:
			if (DeviceController.getDeviceType() == 1) {
				Toast.makeText(context, "无数据返回", Toast.LENGTH_SHORT).show();
			}
			break;
		case 33:
			if (DeviceController.deviceType == 2 || DeviceController.deviceType == 1) {
			} else {
				Toast.makeText(context, "刷卡器超时", Toast.LENGTH_SHORT).show();
			}
			break;
		case 34:
			if (DeviceController.getDeviceType() == 1) {
				Toast.makeText(context, "通讯校验错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case 35:
			if (DeviceController.getDeviceType() == 1) {
				Toast.makeText(context, "通讯命令错误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return false;
	}
	

	/**
	 * Checks the lowercased model name against three code lists in turn, and a later list
	 * overrides an earlier match, so a model containing codes from both the ais and s68 lists
	 * gives 5. Returns -1 when nothing matches.
	 */
	public static int getDeviceType() {
		int siteId = -1;
		String type = android.os.Build.MODEL.toLowerCase();
		for (String s : ServiceCodes.aisServiceCodes) {
			if (type.contains(s)) {
				siteId = 3;
			}
		}

		for (String s : ServiceCodes.quanfuServiceCodes) {
			if (type.contains(s)) {
				siteId = 4;
			}
		}

		for (String s : ServiceCodes.s68ServiceCodes) {
			if (type.contains(s)) {
				siteId = 5;
			}
		}

		return siteId;
	}

	public static int getVersionCode(Context context) {
		return PreferenceUtils.getInt2(context, "versionCode");
	}
	
	/**
	 * Only logs the outcome; a number that is not in the list leaves the list unchanged.
	 */
	public static void removeTerminalNo(String termNo) {
		if (terminalNos.contains(termNo)) {
			boolean isRemoved = terminalNos.remove(termNo);
			if (isRemoved) {
				LogUtils.info("SystemUtil", "删除终端号成功");
			} else {
				LogUtils.info("SystemUtil", "删除终端号失败");
			}
		} else {
			LogUtils.info("SystemUtil", "列表中不存在当前终端号码");
		}
	}
	
	/**
	 * A null or empty name returns false without a lookup; otherwise the app counts as installed
	 * when getApplicationInfo does not throw NameNotFoundException.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public static String getDeviceId2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return InputValidator.nullToEmpty(telephonyManager.getDeviceId());
	}
	
	/**
	 * A null or empty name does nothing; any exception from resolving or starting the launch
	 * intent is printed and then dropped.
	 */
	public static void launchApp(Context context, String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			try {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The value "1" marks the user real-name verified and turns lottery off. "2" clears
	 * verification and turns lottery off. Any other non-blank value clears verification and turns
	 * lottery on, and so does a blank value.
	 */
	public static void updateTerminalState(String terminalState) {
		if (InputValidator.isNotBlank(terminalState)) {
			if ("1".equals(terminalState)) {
				UserSession.setRealNameVerified(true);
				LotteryUtils.setEnabled(false);
			} else {
				UserSession.setRealNameVerified(false);
				if (terminalState.equals("2")) {
					LotteryUtils.setEnabled(false);
				} else {
					LotteryUtils.setEnabled(true);
				}
			}
		} else {
			LotteryUtils.setEnabled(true);
			UserSession.setRealNameVerified(false);
		}
	}
	
	@Deprecated
	public static boolean isAisDevice() {
		return android.os.Build.MODEL == null ? false : android.os.Build.MODEL
				.toLowerCase().contains("ais_a8");
	}
	
	/**
	 * The case-sensitive startsWith keeps the maker from being repeated: maker "Acme" with model
	 * "Acme X1" gives "Acme X1 @ 9", while maker "acme" with model "X1" gives "Acme X1 @ 9" as
	 * well.
	 */
	public static String getDeviceInfo() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String version = Build.VERSION.RELEASE;
		if (model.startsWith(manufacturer))
			return capitalize(model) + " @ " + version;
		return capitalize(manufacturer) + " " + model + " @ " + version;
	}

	/**
	 * Upper-cases only the first character, returns the value as is if that character is already
	 * upper case, and turns null or empty input into an empty string.
	 */
	private static String capitalize(String value) {
		if (value == null || value.length() == 0)
			return "";
		char first = value.charAt(0);
		if (Character.isUpperCase(first))
			return value;

		return Character.toUpperCase(first) + value.substring(1);
	}

	public static boolean isHeadsetPlugged(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isWiredHeadsetOn();
	}

	public static List getTerminalNos() {
		return terminalNos;
	}

	/**
	 * When bindState is not 4 or 5, a blank session id gives -1, an empty terminal list gives 1,
	 * and a terminal number equal to the session id gives 2, otherwise 3.
	 */
	public static void updateBindState() {
		LogUtils.info("SystemUtil", "获取终端绑定信息");
		if (bindState == 4 || bindState == 5) {
		}else{
		if (!InputValidator.isNotBlank(SuiXinFuApplication.sessionId)) {
			bindState = -1;
		} else {
			if (terminalNos != null && terminalNos.size() >= 1) {
				boolean isExists = false;
				for (int i = 0; i < terminalNos.size(); i++) {
					if (terminalNos.get(i).equals(SuiXinFuApplication.sessionId)) {
						isExists = true;
						break;
					}
				}
				if (isExists) {
					bindState = 2;
				} else {
					bindState = 3;
				}
			} else {
				bindState = 1;
			}
		}
		}
	}

	/**
	 * Returns 2 when getDeviceType matches none of its code lists, otherwise 3.
	 */
	public static int getDeviceKind() {
		return getDeviceType() == -1 ? 2 : 3;
	}
	
	public static List getMenuItems() {
		return menuItems;
	}
}
