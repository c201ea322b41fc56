/*
 * Builds either a transaction-record list request (type 0, m04.do) or a detail request (type 1,
 * v03.do). The type is fixed in the constructor and chooses the url, the meaning of slots 7 and 8,
 * how handleList parses the returned list, and which callback notifyResult and onError use. Parsed
 * rows land in records or details and are read afterwards through getRecords or getDetails.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.Payload;
import com.talvatia.sxf.model.TransactionRecordModel;
import com.talvatia.sxf.util.LogUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录请求
 */
public class TransactionRecordRequest extends BaseRequest implements
		Serializable {

	/**
	 * Child element names recognised in a type 0 row; the index order matches the setter chain in
	 * handleList.
	 */
	private static final String[] RECORD_FIELDS = { "TranNo", "TranCd", "OAcc",
			"IAcc", "Amt", "Tm", "Sm", "Rcd", "RDesc" };

	/**
	 * Child element names recognised in a type 1 row, mapped to the Payload first to fourth
	 * setters.
	 */
	private static final String[] DETAIL_FIELDS = { "c_dt", "c_tm", "c_amt",
			"book_digest" };

	private String loginId7;
	private String version;
	private String beginDate;
	private String endDate;
	private String beginNum;
	private String endNum;
	private String status;
	private String terminalId7;
	private List records;
	private List details;

	private RecordCallback recordCallback;
	private DetailCallback detailCallback;

	/**
	 * Chooses list (0) or detail (1) behaviour; set only through the constructor, before
	 * initParams reads it.
	 */
	private int requestType = 0;

	public TransactionRecordRequest() {
		initParams();
	}

	public TransactionRecordRequest(int type) {
		// Assigned before initParams, which reads requestType to pick the url and the slot layout.
		this.requestType = type;
		initParams();
	}

	private void setParam(int index, String value) {
		if (fieldValues != null) {
			fieldValues[index] = value;
		}
	}

	public List getRecords() {
		return records;
	}

	public void setDetailCallback(DetailCallback detailCallback) {
		this.detailCallback = detailCallback;
	}

	public void setRecordCallback(RecordCallback recordCallback) {
		this.recordCallback = recordCallback;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId7 = terminalId;
		setParam(0, terminalId);
	}

	@Override
	public void handleList(List list) {
		// A type other than 0 or 1 parses nothing and never reaches super.handleList.
		switch (requestType) {
		/**
		 * 交易记录列表的请求
		 */
		case 0:
			// The old list is cleared in place, so a list obtained earlier from getRecords or
			// passed to setRecords is emptied too.
			if (records != null) {
				records.clear();
				records = null;
			}
			// A null or empty list returns early, leaving records null and skipping
			// super.handleList.
			if (list == null || list.size() == 0) {
				return;
			}
			records = new ArrayList();
			// Each element becomes one TransactionRecordModel filled from its children by element
			// name; unknown names are skipped, and a repeated name passes its later text to the
			// same setter again.
			for (Object obj : list) {
				org.jdom.Element geajson = (org.jdom.Element) obj;
				List dataList2 = geajson.getChildren();
				TransactionRecordModel payRecord = new TransactionRecordModel();
				for (int i = 0; i < dataList2.size(); i++) {
					org.jdom.Element geajson1 = (org.jdom.Element) dataList2.get(i);
					String key = geajson1.getName();
					String value = geajson1.getText();
					if (RECORD_FIELDS[0].equals(key)) {
						payRecord.setTransSsn(value);
					} else if (RECORD_FIELDS[1].equals(key)) {
						payRecord.setRecordCode(value);
					} else if (RECORD_FIELDS[2].equals(key)) {
						payRecord.setOutUserNo(value);
					} else if (RECORD_FIELDS[3].equals(key)) {
						payRecord.setInUserNo(value);
					} else if (RECORD_FIELDS[4].equals(key)) {
						payRecord.setMoney(value);
					} else if (RECORD_FIELDS[5].equals(key)) {
						payRecord.setPayDate(value);
					} else if (RECORD_FIELDS[6].equals(key)) {
						payRecord.setTransTime(value);
					} else if (RECORD_FIELDS[7].equals(key)) {
						payRecord.setRspCode(value);
					} else if (RECORD_FIELDS[8].equals(key)) {
						payRecord.setRspDesc(value);
					}
				}
				if (payRecord != null) {
					records.add(payRecord);
				}
			}
			// Reached only for a non-empty list, after all rows are built.
			super.handleList(list);
			break;
		/**
		 * 交易记录详情的请求
		 */
		case 1:
			// As with records, the old list is emptied in place, so a list kept from getDetails or
			// passed to setDetails becomes empty.
			if (details != null) {
				details.clear();
				details = null;
			}
			if (list == null || list.size() == 0) {
				return;
			}
			details = new ArrayList();
			// Each element becomes a Payload; c_dt, c_tm, c_amt and book_digest fill first to
			// fourth, and other children are ignored.
			for (Object obj : list) {
				org.jdom.Element geajson = (org.jdom.Element) obj;
				List dataList2 = geajson.getChildren();
				Payload payload = new Payload();
				for (int i = 0; i < dataList2.size(); i++) {
					org.jdom.Element geajson1 = (org.jdom.Element) dataList2.get(i);
					String key = geajson1.getName();
					String value = geajson1.getText();
					if (DETAIL_FIELDS[0].equals(key)) {
						payload.setFirst(value);
					} else if (DETAIL_FIELDS[1].equals(key)) {
						payload.setSecond(value);
					} else if (DETAIL_FIELDS[2].equals(key)) {
						payload.setThird(value);
					} else if (DETAIL_FIELDS[3].equals(key)) {
						payload.setFourth(value);
					}
				}
				if (payload != null) {
					details.add(payload);
				}
			}
			super.handleList(list);
			break;
		}
	}

	/**
	 * 回调
	 */
	@Override
	protected void notifyResult() {
		// Only the callback matching requestType is used, and a missing one is skipped, so setting
		// the other type's callback means no result is reported.
		switch (requestType) {
		case 0:
			if (recordCallback != null)
				recordCallback.onResult(responseValues[0], responseValues[1]);
			break;
		case 1:
			if (detailCallback != null) {
				detailCallback.onResult(responseValues[0], responseValues[1]);
			}
			break;
		}
	}

	public void setLoginId(String loginId) {
		this.loginId7 = loginId;
		setParam(1, loginId);
	}

	public void setRecords(List records) {
		this.records = records;
	}

	public void setVersion(String version) {
		this.version = version;
		setParam(2, version);
	}

	public void setDetails(List details) {
		this.details = details;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
		setParam(3, beginDate);
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
		setParam(4, endDate);
	}

	public void setBeginNum(String beginNum) {
		this.beginNum = beginNum;
		setParam(5, beginNum);
	}

	public void setEndNum(String endNum) {
		this.endNum = endNum;
		setParam(6, endNum);
	}

	@Override
	protected void onError(String errorInfo) {
		switch (requestType) {
		case 0:
			// 交易记录响应回调
			if (recordCallback != null) {
				// errorInfo goes in the code position, and the description is the current RDesc
				// slot, which stays null unless a reply filled it.
				recordCallback.onResult(errorInfo, responseValues[1]);
			}
			break;
		case 1:
			// 交易记录详情响应回调
			if (detailCallback != null) {
				detailCallback.onResult(errorInfo, responseValues[1]);
			}
			break;
		}
	}

	public List getDetails() {
		return details;
	}

	public void setStatus(String status) {
		this.status = status;
		setParam(7, status);
	}

	protected void initParams() {
		LogUtils.error("实例化", "实例化TransactionRecord");
		switch (requestType) {
		/**
		 * 交易记录列表的请求
		 */
		case 0:
			url += "m04.do";
			break;
		/**
		 * 交易记录详情的请求
		 */
		case 1:
			url += "v03.do";
			break;
		}
		// Both types use nine request slots; slots 0 to 6 are shared, and slots 7 and 8 differ
		// below.
		fieldCount = 9;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		// 交易记录的请求参数（均有）
		fieldNames[0] = "Tid";
		// Fields are copied here while still null, so each slot stays null until its setter writes
		// it; deviceModel is the inherited value at this moment.
		fieldValues[0] = terminalId7;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId7;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "BDt";
		fieldValues[3] = beginDate;
		fieldNames[4] = "EDt";
		fieldValues[4] = endDate;
		fieldNames[5] = "BNum";
		fieldValues[5] = beginNum;
		fieldNames[6] = "ENum";
		fieldValues[6] = endNum;
		/**
		 * 视case而定
		 */
		switch (requestType) {
		// Type 0 puts Rst at 7 and Rmk1 at 8; type 1 puts Rmk1 at 7 and an empty Rmk2 at 8. Any
		// other type leaves both slots unnamed and url unchanged.
		case 0:
			fieldNames[7] = "Rst";
			fieldValues[7] = status;
			fieldNames[8] = "Rmk1";
			fieldValues[8] = deviceModel;
			break;
		case 1:
			fieldNames[7] = "Rmk1";
			fieldValues[7] = deviceModel;
			fieldNames[8] = "Rmk2";
			fieldValues[8] = "";
			break;
		}

		// 交易记录的响应参数(均有)
		responseFieldCount = 3;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		// List is the third response slot; the callbacks read only slots 0 and 1.
		responseFieldNames[2] = "List";
	}
}
