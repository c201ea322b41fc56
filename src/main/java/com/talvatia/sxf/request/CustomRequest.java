/*
 * Generic request whose endpoint comes from a TransactionType channel and whose parameters are
 * supplied per call. Callers set the channel, callback and the O-fields, ssn, rdt and txnType,
 * then call buildParams, which snapshots all of them into the name and value arrays; later setter
 * calls change nothing sent until buildParams runs again. List parsing is switched on, and the
 * outcome is read from resultMap. notifyResult or onError then report through the ResultCallback
 * with the channel and a success flag.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.config.AccountType;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.util.UserLocation;
import java.util.LinkedHashMap;

/**
 * 自定义的请求，需要定义头部信息，和需要的请求参数
 */
public class CustomRequest extends BaseRequest {

	private TransactionType channel;
	private ResultCallback callback;
	/**
	 * Insertion order here becomes the order of the first fields sent: Tid, Lid and Ver, then
	 * TxnTp, then the caller's keys.
	 */
	private LinkedHashMap paramMap = new LinkedHashMap();
	private AccountType txnType;
	private String ono;
	private String o23;
	private String okey;
	private String okFormat;
	private String okType;
	private String ssn;
	private String rdt;
	private String pkeyValue;

	public CustomRequest() {
		super();
		useListParse = true;
		initCommonFields();

		// getErrorInfo runs after initCommonFields and copies whatever terminalId, loginId and
		// appVersion hold at that moment.
		getErrorInfo();

	}

	/**
	 * Seeds paramMap with the three common fields; buildParams clears the map and calls this again
	 * so they stay first.
	 */
	public void getErrorInfo() {
		paramMap.put("Tid", terminalId);
		paramMap.put("Lid", loginId);
		paramMap.put("Ver", appVersion);
	}

	/**
	 * @param txnType
	 *            the txnType to set
	 */
	public void setTxnType(AccountType txnType) {
		this.txnType = txnType;
	}

	/**
	 * 设置通道
	 * 
	 * @param channel
	 */
	public void setChannel(TransactionType channel) {
		this.channel = channel;
		// The url is rebuilt from baseUrl each time, so switching channels does not stack
		// suffixes; a null channel throws NullPointerException.
		url = baseUrl + this.channel.toString() + TransactionType.getUrlSuffix(this.channel);
	}

	/**
	 * 请求结果的回调函数
	 * 
	 * @param callback
	 */
	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void setOno(String ono) {
		this.ono = ono;
	}

	/**
	 * Keys and values are matched by index, so values needs at least keys.length entries. A key
	 * already present, such as Tid, keeps its first position but takes the new value.
	 */
	public void buildParams(String[] keys, String[] values) {
		paramMap.clear();
		getErrorInfo();
		boolean PkedAdded = false;
		if (txnType != null) {
			paramMap.put("TxnTp", txnType.toString());
			PkedAdded = true;
			// With TalvatiaAccount the Okey value is moved to Pkey and Okey is sent empty. okey
			// itself is cleared, so building again without setOkey sends an empty Pkey.
			if (txnType.toString().equals(AccountType.TalvatiaAccount.toString())) {
				// Okey 中改为保存pkey的数据
				pkeyValue = okey;
				okey = "";
			} else {
				// Any other account type sends an empty Pkey.
				pkeyValue = "";
			}
		}
		if (keys != null && keys.length > 0) {
			for (int i = 0; i < keys.length; i++) {
				paramMap.put(keys[i], values[i]);
			}
		}
		int size = paramMap.size();
		// Ten fixed fields follow the map entries, plus Pkey when TxnTp was added. Example:
		// txnType set and two caller keys give a map of Tid, Lid, Ver, TxnTp and the two keys, so
		// 6 + 10 + 1 = 17 slots, with Pkey last at slot 16.
		fieldCount = size + 10 + (PkedAdded ? 1 : 0);
		int pos = 0;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];

		// 先总key的值拿出来
		String[] tempKey = new String[size];
		// Sizing the array to the map lets toArray fill it in place; keySet and values of a
		// LinkedHashMap come out in the same order, so each name stays beside its value.
		tempKey = (String[]) paramMap.keySet().toArray(tempKey);
		// 将Key值放到命令的前size个里面
		System.arraycopy(tempKey, 0, fieldNames, pos, tempKey.length);
		// 将value值同样放到前size个里面
		String[] tempValue = new String[size];
		tempValue = (String[]) paramMap.values().toArray(tempValue);
		System.arraycopy(tempValue, 0, fieldValues, pos, tempValue.length);

		pos += (tempKey.length);

		fieldNames[pos] = "Ono";
		fieldValues[pos] = ono;
		pos++;

		fieldNames[pos] = "O23";
		fieldValues[pos] = o23;
		pos++;

		fieldNames[pos] = "Okey";
		fieldValues[pos] = okey;
		pos++;

		fieldNames[pos] = "OkFmt";
		fieldValues[pos] = okFormat;
		pos++;

		fieldNames[pos] = "OkTp";
		fieldValues[pos] = okType;
		pos++;

		fieldNames[pos] = "OkIdx";
		fieldValues[pos] = platform;
		pos++;
		fieldNames[pos] = "Rmk1";
		fieldValues[pos] = deviceModel;
		pos++;
		fieldNames[pos] = "Rmk2";
		// The mobile value is read from the UserLocation singleton at build time, not stored on
		// this request.
		fieldValues[pos] = UserLocation.getInstance().getMobile();
		pos++;
		fieldNames[pos] = "Ssn";
		fieldValues[pos] = ssn;
		pos++;
		fieldNames[pos] = "RDt";
		fieldValues[pos] = rdt;
		pos++;
		// Pkey is appended only together with TxnTp, which matches the extra slot counted in
		// fieldCount.
		if (PkedAdded) {
			fieldNames[pos] = "Pkey";
			fieldValues[pos] = pkeyValue;
			pos++;
		}
	}

	@Override
	public void notifyResult() {
		// Success means an Rcd entry equal to 0000; a missing Rcd counts as failure.
		boolean ret = "0000".equals(resultMap.get("Rcd"));
		callback.onCustomResult(channel, ret, resultMap);
	}

	/**
	 * @param o23
	 *            the o23 to set
	 */
	public void setO23(String o23) {
		this.o23 = o23;
	}

	/**
	 * @param okey
	 *            the okey to set
	 */
	public void setOkey(String okey) {
		this.okey = okey;
	}

	/**
	 * @param okFormat
	 *            the okFormat to set
	 */
	public void setOkFormat(String okFormat) {
		this.okFormat = okFormat;
	}

	/**
	 * @param okType
	 *            the okType to set
	 */
	public void setOkType(String okType) {
		this.okType = okType;
	}

	/**
	 * @param ssn
	 *            the ssn to set
	 */
	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	/**
	 * @param rdt
	 *            the rdt to set
	 */
	public void setRdt(String rdt) {
		this.rdt = rdt;
	}

	@Override
	protected void onError(String message) {
		// Failures are reported in the same map shape as replies, with Rcd -1 and the message as
		// RDesc.
		resultMap.put("Rcd", "-1");
		resultMap.put("RDesc", message);
		callback.onCustomResult(channel, false, resultMap);
	}
}
