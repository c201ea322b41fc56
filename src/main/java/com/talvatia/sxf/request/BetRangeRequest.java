/*
 * Builds an eight-field request to the m22.do endpoint and turns its List reply into a
 * MessageGroupModel of MessageModel entries. The constructor lays out names and value slots once,
 * while every field is still null, so each setter both stores its value and patches the matching
 * slot through setParam. After a reply, handleList fills the result list, then notifyResult adds
 * the counts on success and hands everything to the RangeListener. onError reports through the
 * same listener.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.MessageGroupModel;
import com.talvatia.sxf.model.MessageModel;
import java.util.ArrayList;
import java.util.List;

public class BetRangeRequest extends BaseRequest {

	/**
	 * Child element names checked by handleList, in the order of its if-chain.
	 */
	private final static String[] nodeKeys = { "Nid", // 通知编号
			"Ntl", // 通知标题
			"Nct", // 通知内容
			"Ntp", // 通知类别
			"Nst", // 通知状态
	};
	private String beginNum;
	private String endNum;
	private String lid;
	private RangeListener listener;
	/**
	 * One model is reused across replies; clearResult drops its list but keeps the object.
	 */
	private MessageGroupModel result;
	private String tid;
	private String uk;
	private String version;

	private String remark2;

	public BetRangeRequest() {
		getErrorInfo();
	}

	/**
	 * The index must match the position getErrorInfo gave the field name, or the value goes out
	 * under another name.
	 */
	private void setParam(int index, String value) {
		if (fieldValues != null) {
			fieldValues[index] = value;
		}
	}

	/**
	 * Sets up the request layout: Tid, Lid, UK, BNum, ENum, Ver, Rmk1 and Rmk2 at slots 0 to 7,
	 * plus the five reply names. It runs from the constructor, and each call appends m22.do to url
	 * again.
	 */
	protected void getErrorInfo() {
		result = new MessageGroupModel();
		url = url + "m22.do";
		fieldCount = 8;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = tid;
		fieldNames[1] = "Lid";
		fieldValues[1] = lid;
		fieldNames[2] = "UK";
		fieldValues[2] = uk;
		fieldNames[3] = "BNum";
		fieldValues[3] = beginNum;
		fieldNames[4] = "ENum";
		fieldValues[4] = endNum;
		fieldNames[5] = "Ver";
		fieldValues[5] = version;
		fieldNames[6] = "Rmk1";
		fieldValues[6] = deviceModel;
		fieldNames[7] = "Rmk2";
		fieldValues[7] = remark2;
		// Reply slots: 0 is the Rcd code, 1 the RDesc text, 2 and 3 the counts used by
		// notifyResult, 4 the list.
		responseFieldCount = 5;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "Snum";
		responseFieldNames[3] = "Unum";
		responseFieldNames[4] = "List";
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(RangeListener listener) {
		this.listener = listener;
	}

	/**
	 * @param tid
	 *            the tid to set
	 */
	public void setTid(String tid) {
		this.tid = tid;
		setParam(0, tid);
	}

	@Override
	protected void handleList(List list) {
		List mList = new ArrayList<>();
		MessageModel model = null;
		for (Object obj : list) {
			org.jdom.Element e = (org.jdom.Element) obj;
			List fields = e.getChildren();
			model = new MessageModel();
			for (int i = 0; i < fields.size(); i++) {
				org.jdom.Element stentity = (org.jdom.Element) fields.get(i);
				// 每一个属性
				String stName = stentity.getName();
				String stValue = stentity.getTextTrim();
				// Unknown child names fall through and are ignored; Nid, Ntp and Nst must be
				// integers or Integer.parseInt throws NumberFormatException.
				if (nodeKeys[0].equals(stName)) {
					model.setId(Integer.parseInt(stValue));
				} else if (nodeKeys[1].equals(stName)) {
					model.setTitle(stValue);
				} else if (nodeKeys[2].equals(stName)) {
					model.setMessage(stValue);
				} else if (nodeKeys[3].equals(stName)) {
					model.setType(Integer.parseInt(stValue));
				} else if (nodeKeys[4].equals(stName)) {
					// Only an Nst value of 1 marks the message read; 0 or any other number gives
					// false.
					model.setRead(Integer.parseInt(stValue) == 1);
				}
			}
			if (model != null) {
				mList.add(model);
			}
		}
		// The new list replaces any earlier one even when the reply has no entries, which leaves
		// an empty list.
		result.setList(mList);
		super.handleList(list);
	}

	@Override
	protected void notifyResult() {
		// Rcd 0000 marks success, and only then are uk and the Snum and Unum slots parsed.
		// Example: uk "2", Snum "5", Unum "1" give message type 2, system count 5 and self count
		// 1.
		if (((String) responseValues[0]).equals("0000")) {
			result.setMessageType(Integer.parseInt(uk));
			result.setSystemCount(Integer.parseInt(responseValues[2]));
			result.setSelfCount(Integer.parseInt(responseValues[3]));
		}
		// The listener is called on success and failure alike, so it must be set before any reply
		// arrives.
		listener.onRange(responseValues[0], responseValues[1], result);
	}

	/**
	 * @param lid
	 *            the lid to set
	 */
	public void setLid(String lid) {
		this.lid = lid;
		setParam(1, lid);
	}

	/**
	 * @param uk
	 *            the uk to set
	 */
	public void setUk(String uk) {
		this.uk = uk;
		setParam(2, uk);
	}

	/**
	 * @param beginNum
	 *            the beginNum to set
	 */
	public void setBNum(String beginNum) {
		this.beginNum = beginNum;
		setParam(3, this.beginNum);
	}

	/**
	 * @param endNum
	 *            the endNum to set
	 */
	public void setENum(String endNum) {
		this.endNum = endNum;
		setParam(4, this.endNum);
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVer(String version) {
		this.version = version;
		setParam(5, this.version);
	}

	@Override
	protected void onError(String message) {
		// A null code separates local errors from server codes; the result still holds whatever an
		// earlier reply left in it.
		listener.onRange(
				null,
				message,
				this.result);
	}

	public void clearResult() {
		result.setList(null);
	}
}
