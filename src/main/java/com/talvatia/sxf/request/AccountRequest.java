/*
 * Builds one of three account requests, chosen by an API code of 1, 4 or 6, and hands the parsed
 * reply to the callback for that code. Each code has its own URL suffix, request field layout and
 * reply field names. The constructor fills parallel name and value arrays while this class's
 * fields are still null, so each setter keeps its value and also writes the slot that its layout
 * gave it. handleList gathers balance values from the reply elements before the base handling
 * runs, and notifyResult or onError then report to one callback.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.Payload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountRequest extends BaseRequest {

	private String terminalId2;
	private String loginId2;
	private String version;
	private String amount;
	private String transNo; 
	private String outBankCode;
	private String payKey;
	private String outKeyType;
	private String serialNo;
	private String requestDate;

	/**
	 * Selects the layout in every setter, notifyResult and onError; only the codes 1, 4 and 6 have
	 * one.
	 */
	int apiType = 0;
	/**
	 * Reply element names whose trimmed text handleList stores as a Payload's fifth, sixth and
	 * seventh value, in this order.
	 */
	private static final String[] balanceKeys = {
			"AcntBalance","AcntCfBalance","AcntTxBalance"
	};

	private BalanceCallback balanceCallback;
	private TransferResultCallback transferCallback;
	private OperationCallback operationCallback;
	
	/**
	 * Appends the suffix to the inherited url and builds the arrays, e.g. code 4 gives "v04.do",
	 * 13 request slots and 4 reply names; for any other code nothing is appended and no arrays are
	 * built here.
	 */
	public AccountRequest(int apiCode) {
		apiType = apiCode;
		switch (apiCode) {
		case 1:
			url += "v01.do";
			this.fieldCount = 5;
			this.responseFieldCount = 5;
			this.initV01Params();
			break;
		case 4:
			url += "v04.do";
			this.fieldCount = 13;
			this.responseFieldCount = 4;
			this.initV04Params();
			break;
		case 6:
			url += "v06.do";
			this.fieldCount = 9;
			this.responseFieldCount = 4;
			this.initV06Params();
			break;
		}
	}

	/**
	 * Values are copied while this class's fields are still null, so the setters must write these
	 * slots again; Rmk2 is sent empty. The reply carries both balances but no AcntBalance.
	 */
	private void initV06Params() {
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId2;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId2;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "Ino";
		fieldValues[3] = transNo;
		fieldNames[4] = "Amt";
		fieldValues[4] = amount;
		fieldNames[5] = "Pkey";
		fieldValues[5] = payKey;
		fieldNames[6] = "UK";
		fieldValues[6] = userKey;
		fieldNames[7] = "Rmk1";
		fieldValues[7] = deviceModel;
		fieldNames[8] = "Rmk2";
		fieldValues[8] = "";
		
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "AcntCfBalance";
		responseFieldNames[3] = "AcntTxBalance";
	}

	/**
	 * Only Tid, Lid and Ver can be set here, and this is the only reply with all three balances,
	 * matching the five arguments of onBalanceResult.
	 */
	private void initV01Params() {
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId2;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId2;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "Rmk1";
		fieldValues[3] = deviceModel;
		fieldNames[4] = "Rmk2";
		fieldValues[4] = "";
		
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "AcntBalance";
		responseFieldNames[3] = "AcntCfBalance";
		responseFieldNames[4] = "AcntTxBalance";
	}

	/**
	 * Tid, Lid and Ver sit in slots 0 to 2 in all three layouts, so setTerminalId, setLoginId and
	 * setVersion need no switch; from slot 3 on the positions differ, e.g. Amt is 3 here but 4 in
	 * v06.
	 */
	private void initV04Params() {
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId2;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId2;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "Amt";
		fieldValues[3] = amount;
		fieldNames[4] = "Ono";
		fieldValues[4] = transNo;
		fieldNames[5] = "O23";
		fieldValues[5] = outBankCode;
		fieldNames[6] = "Okey";
		fieldValues[6] = payKey;
		fieldNames[7] = "OkTp";
		fieldValues[7] = outKeyType;
		fieldNames[8] = "OkIdx";
		fieldValues[8] = platform;
		fieldNames[9] = "Rmk1";
		fieldValues[9] = deviceModel;
		fieldNames[10] = "Rmk2";
		fieldValues[10] = "";
		fieldNames[11] = "Ssn";
		fieldValues[11] = serialNo;
		fieldNames[12] = "RDt";
		fieldValues[12] = requestDate;
		
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "AcntCfBalance";
		responseFieldNames[3] = "AcntTxBalance";
	}
	

	public String getAmount() {
		return amount;
	}
	

	public void setBalanceCallback(BalanceCallback callback) {
		this.balanceCallback = callback;
	}


	public void setOperationCallback(OperationCallback callback) {
		this.operationCallback = callback;
	}


	public void setTransferCallback(TransferResultCallback callback) {
		this.transferCallback = callback;
	}

	
	public void setTerminalId(String terminalId) {
		this.terminalId2 = terminalId;
		if (fieldValues != null) {
			fieldValues[0] = terminalId;
		}
	}

	/**
	 * Cleared and set to null at the start of each handleList call, so a null or empty list leaves
	 * it null.
	 */
	private List results;

	// Collects the balance values of each returned element before the base handling runs
	@Override
	public void handleList(List list) {

		if (results != null) {
			results.clear();
			results = null;
		}
		if (list == null||list.size() == 0) {
			return;
		}
		
		results = new ArrayList();

		// One Payload is added for each element, even one that has no balance child.
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			org.jdom.Element e = (org.jdom.Element) iterator.next();
			List childElements = e.getChildren();
			Payload p = new Payload();
			for (int i = 0; i < childElements.size(); i++) {
				org.jdom.Element c = (org.jdom.Element) childElements.get(i);
				String cn = c.getName();
				// Text is trimmed, so " 12.50 " is stored as "12.50".
				String cv = c.getText().trim();

				if (balanceKeys[0].equals(cn)) {
					p.setFifth(cv);
				} else if (balanceKeys[1].equals(cn)){
					p.setSixth(cv);
				} else if (balanceKeys[2].equals(cn)){
					p.setSeventh(cv);
				}
			}

			if (p != null) {
				results.add(p);
			}

		}

		// Reached only for a non-empty list; a null or empty one returns before the base handling.
		super.handleList(list);
	}



	/**
	 * Arguments follow the reply name order; for v04 that is Rcd, RDesc and AcntCfBalance, so its
	 * fourth value, AcntTxBalance, is not passed on.
	 */
	@Override
	protected void notifyResult() {
		switch (apiType) {
		case 1:
			balanceCallback.onBalanceResult(responseValues[0],
					responseValues[1],responseValues[2],responseValues[3],responseValues[4]);
			break;
		case 4:
			transferCallback.onTransferResult(responseValues[0],
					responseValues[1],responseValues[2]);
			break;
		case 6:
			operationCallback.onOperationResult(responseValues[0],
					responseValues[1],responseValues[2],responseValues[3]);
			break;
		}
	}
	
	public void setLoginId(String loginId) {
		this.loginId2 = loginId;
		if (fieldValues != null) {
			fieldValues[1] = loginId;
		}
	}

	public void setVersion(String ver) {
		this.version = ver;
		if (fieldValues != null) {
			fieldValues[2] = ver;
		}
	}
	
	/**
	 * Amt is slot 3 in v04 and slot 4 in v06; v01 has no Amt, so for it only the field is set.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
		if (fieldValues != null) {
			switch (apiType) {
			case 1:
				break;
			case 4:
				fieldValues[3] = amount;
				break;
			case 6:
				fieldValues[4] = amount;
				break;
			}
		}
	}
	
	/**
	 * The same value goes to Ono (slot 4) in v04 and to Ino (slot 3) in v06.
	 */
	public void setTransNo(String transNo) {
		this.transNo = transNo;
		if (fieldValues != null) {
			switch (apiType) {
			case 1:
				break;
			case 4:
				fieldValues[4] = transNo;
				break;
			case 6:
				fieldValues[3] = transNo;
				break;
			}
		}
	}
	
	/**
	 * Written as Okey (slot 6) in v04 and as Pkey (slot 5) in v06.
	 */
	public void setPayKey(String payKey) {
		this.payKey = payKey;
		if (fieldValues != null) {
			switch (apiType) {
			case 1:
				break;
			case 4:
				fieldValues[6] = payKey;
				break;
			case 6:
				fieldValues[5] = payKey;
				break;
			}
		}
	}
	
	private String userKey;
	/**
	 * UK exists only in the v06 layout, at slot 6.
	 */
	public void setUserKey(String userKey) {
		this.userKey = userKey;
		if (fieldValues != null) {
			switch (apiType) {
			case 6:
				fieldValues[6] = userKey;
				break;
			}
		}
	}

	public void setOutBankCode(String outBankCode) {
		this.outBankCode = outBankCode;
		if (fieldValues != null) {
			// Only the v04 layout has O23, OkTp, Ssn and RDt. For other types they are only
			// stored.
			switch (apiType) {
			case 4:
				fieldValues[5] = outBankCode;
				break;
			}
		}
	}

	public void setOutKeyType(String outKeyType) {
		this.outKeyType = outKeyType;
		if (fieldValues != null) {
			switch (apiType) {
			case 4:
				fieldValues[7] = outKeyType;
				break;
			}
		}
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
		if (fieldValues != null) {
			switch (apiType) {
			case 4:
				fieldValues[11] = serialNo;
				break;
			}
		}
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
		if (fieldValues != null) {
			switch (apiType) {
			case 4:
				fieldValues[12] = requestDate;
				break;
			}
		}
	}

	/**
	 * Reports through the callback that the code selects, with result code "FFFF", the message as
	 * description and null for each balance.
	 */
	@Override
	protected void onError(String msg) {
		switch (apiType) {
		case 1:
			balanceCallback.onBalanceResult("FFFF", msg,null,null,null);
			break;
		case 4:
			transferCallback.onTransferResult("FFFF", msg,null);
			break;
		case 6:
			operationCallback.onOperationResult("FFFF", msg,null,null);
			break;
		}
	}
}
