/*
 * Builds a request that reports this device's push registration for the logged-in user. The
 * constructor fills the seven fields from the user session and saved preferences, with operation
 * type 1 and device type 0. getErrorInfo then appends the endpoint path to the inherited url and
 * copies the fields into parallel name and value arrays. Responses and errors are ignored because
 * both callbacks are empty.
 */
package com.talvatia.sxf.push;

import android.content.Context;

import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.PreferenceUtils;

/**
 * 上报推送绑定信息到后台
 */
public class PushUserRequest extends BaseRequest {

	private String operType;
	private String lid;
	private String appId;
	private String userId;
	private String channelId;
	private String deviceType;
	private String reserved;

	public PushUserRequest(Context context) {
		initialize(context, "1");
	}

	private void initialize(Context context, String operType) {
		// 操作类型
		setOperType(operType);
		setLid(UserSession.getLoginId());
		setAppId(PreferenceUtils.getString2(context, "bd_push_app_id"));
		setUserId(PreferenceUtils.getString2(context, "bd_push_user_id"));
		setChannelId(PreferenceUtils.getString2(context, "bd_push_CHANNEL_id"));
		setDeviceType("0");
		setReserved("");
		// Must come after the setters: the value array copies each field as it is now, so a setter
		// called later leaves the array unchanged.
		this.getErrorInfo();
	}

	@Override
	protected void notifyResult() {
	}

	@Override
	protected void onError(String error) {
	}

	protected void getErrorInfo() {
		// Appends to the current url, so a second call would add the path twice.
		url = url + "pushMessage/pushUser.sxf";
		this.fieldCount = 7;
		this.fieldNames = new String[fieldCount];
		this.fieldValues = new String[fieldCount];
		fieldNames[0] = "OperType";
		fieldValues[0] = operType;
		fieldNames[1] = "Lid";
		fieldValues[1] = lid;
		fieldNames[2] = "AppId";
		fieldValues[2] = appId;
		fieldNames[3] = "UserId";
		fieldValues[3] = userId;
		fieldNames[4] = "ChannelId";
		fieldValues[4] = channelId;
		fieldNames[5] = "DeviceType";
		fieldValues[5] = deviceType;
		fieldNames[6] = "Reserved";
		fieldValues[6] = reserved;

	}

	public void setOperType(String ids) {
		this.operType = ids;
	}

	public void setLid(String ids) {
		this.lid = ids;
	}

	public void setAppId(String ids) {
		this.appId = ids;
	}

	public void setUserId(String ids) {
		this.userId = ids;
	}

	public void setChannelId(String ids) {
		this.channelId = ids;
	}

	public void setDeviceType(String ids) {
		this.deviceType = ids;
	}

	public void setReserved(String ids) {
		this.reserved = ids;
	}

}
