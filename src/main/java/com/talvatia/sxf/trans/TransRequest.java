package com.talvatia.sxf.trans;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.util.Md5Utils;
import com.talvatia.sxf.util.UserLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 刷卡支付类交易请求的公共部分：报文字段按设置的顺序保存，send时生成FM报文发往
 * baseUrl + 交易码 + ".do"。应答按整张表解析（Rcd、RDesc、TranNo...），结果通过TransListener通知。
 */
public class TransRequest extends BaseRequest {

	private final String transCode;
	private final LinkedHashMap fields = new LinkedHashMap();
	private TransListener listener;
	private String serialNo;

	public TransRequest(String transCode) {
		super();
		this.transCode = transCode;
		useListParse = true;
		initCommonFields();
		url = baseUrl + transCode + ".do";
		put("Tid", terminalId);
		put("Lid", loginId);
		put("Ver", appVersion);
		put("Ono", null);
		put("O23", null);
		put("Okey", null);
		put("OkFmt", null);
		put("OkTp", SuiXinFuApplication.getAppType());
		put("OkIdx", platform);
		put("Rmk1", deviceModel);
		put("Rmk2", UserLocation.getInstance().getMobile());
		put("Ssn", null);
		put("RDt", null);
	}

	protected void put(String name, String value) {
		fields.put(name, value);
	}

	protected String get(String name) {
		return (String) fields.get(name);
	}

	public void setListener(TransListener listener) {
		this.listener = listener;
	}

	public void setServerAddress(String serverAddress) {
		url = serverAddress + transCode + ".do";
	}

	public void setTerminalId(String terminalId) {
		put("Tid", terminalId);
	}

	public void setLoginMobile(String loginMobile) {
		put("Lid", loginMobile);
	}

	public void setLoginPhone(String loginPhone) {
		put("Lid", loginPhone);
	}

	public void setToken(String token) {
		put("Lid", token);
	}

	public void setUserId(String userId) {
		put("Lid", userId);
	}

	public void setClientVersion(String clientVersion) {
		put("Ver", clientVersion);
	}

	public void setPayMode(String payMode) {
		put("TxnTp", payMode);
	}

	public void setPayType(String payType) {
		put("TxnTp", payType);
	}

	public void setAmount(String amount) {
		put("Amt", amount);
	}

	public void setCardNo(String cardNo) {
		put("Ono", cardNo);
	}

	public String getCardNo() {
		return get("Ono");
	}

	public void setPan(String pan) {
		put("Ono", pan);
	}

	public void setTrackData(String trackData) {
		put("O23", trackData);
	}

	public String getTrackData() {
		return get("O23");
	}

	public void setTrack(String track) {
		put("O23", track);
	}

	/**
	 * 卡信息即刷卡得到的磁道数据
	 */
	public String getCardInfo() {
		return get("O23");
	}

	public void setCardInfo(String cardInfo) {
		put("O23", cardInfo);
	}

	public void setPinBlock(String pinBlock) {
		put("Okey", pinBlock);
	}

	public void setPin(String pin) {
		put("Okey", pin);
	}

	/**
	 * "13"：密码已加密，"99"：无密码
	 */
	public void setPinFlag(String pinFlag) {
		put("OkFmt", pinFlag);
	}

	public void setPinMode(String pinMode) {
		put("OkFmt", pinMode);
	}

	public void setDeviceInfo(String deviceInfo) {
		put("Rmk1", deviceInfo);
	}

	public void setMobile(String mobile) {
		put("Rmk2", mobile);
	}

	public void setDeviceId(String deviceId) {
		put("Rmk3", deviceId);
	}

	public void setNetworkType(String networkType) {
		put("NetTp", networkType);
	}

	public void setConnectInfo(String connectInfo) {
		put("NetTp", connectInfo);
	}

	public void setTransferSsn(String transferSsn) {
		put("Ssn", transferSsn);
	}

	public void setOssn(String ossn) {
		put("Ssn", ossn);
	}

	public void setTransferDate(String transferDate) {
		put("RDt", transferDate);
	}

	/**
	 * 本请求的流水号，同一个请求对象只生成一次
	 */
	public String getSerialNo() {
		if (serialNo == null) {
			serialNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		}
		return serialNo;
	}

	public void setRefSerialNo(String refSerialNo) {
		put("RefSsn", refSerialNo);
	}

	/**
	 * 对当前已设置的字段值做MD5，之后设置的字段不参与
	 */
	public String generateMacKey() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = fields.values().iterator(); it.hasNext();) {
			Object value = it.next();
			if (value != null) {
				sb.append(value);
			}
		}
		return Md5Utils.md5Hex(sb.toString());
	}

	public void setMacKey(String macKey) {
		put("Mac", macKey);
	}

	public String getResponseCode() {
		return (String) resultMap.get("Rcd");
	}

	public String getResponseMessage() {
		return (String) resultMap.get("RDesc");
	}

	public String getTransactionId() {
		return (String) resultMap.get("TranNo");
	}

	@Override
	public boolean postFields() {
		fieldCount = fields.size();
		fieldNames = (String[]) fields.keySet().toArray(new String[fieldCount]);
		fieldValues = (String[]) fields.values().toArray(new String[fieldCount]);
		return super.postFields();
	}

	@Override
	protected void notifyResult() {
		if (listener != null) {
			listener.onLoadSuccess();
		}
	}

	@Override
	protected void onError(String errorInfo) {
		if (listener != null) {
			listener.onLoadFailer(errorInfo);
		}
	}
}
