/*
 * Builds the account-info query. The constructor appends m03.do to the inherited url and lays out
 * ten request slots and twenty response slots. Setters overwrite single request slots, and the two
 * result hooks hand the reply to an AccountInfoCallback. Slot values are copied at construction,
 * so later changes to the inherited fields don't reach the request; only the setters do.
 * setCallback must be called before a result or error is delivered.
 */
package com.talvatia.sxf.request;

public class AccountInfoRequest extends BaseRequest {
    private AccountInfoCallback callback;
    private String verCd, lkey, status;

    public AccountInfoRequest() {
        // Assigned before getErrorInfo, so the Status slot (index 9) starts as "0" rather than
        // null.
        status = "0";
        // Runs before getErrorInfo, because getErrorInfo copies terminalId, loginId, appVersion
        // and the device fields by value at that moment.
        initCommonFields();
        getErrorInfo();
    }

    /**
     * A second call would append m03.do to url again and reset every slot from the fields,
     * discarding slot values written by the setters other than setLkey.
     */
    public void getErrorInfo() {
        url += "m03.do";
        fieldCount = 10;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];
        fieldNames[0] = "Tid";
        fieldValues[0] = terminalId;
        fieldNames[1] = "Lid";
        fieldValues[1] = loginId;
        fieldNames[2] = "Ver";
        fieldValues[2] = appVersion;
        fieldNames[3] = "VerCd";
        fieldValues[3] = verCd;
        fieldNames[4] = "Lkey";
        fieldValues[4] = lkey;
        fieldNames[5] = "Rmk1";
        fieldValues[5] = deviceModel;
        fieldNames[6] = "Rmk2";
        fieldValues[6] = deviceId;
        fieldNames[7] = "Rmk3";
        fieldValues[7] = channelCode;
        fieldNames[8] = "Rmk4";
        fieldValues[8] = osVersion;
        fieldNames[9] = "Status";
        fieldValues[9] = status;
        // notifyResult reads response slots by position, so reordering these names changes which
        // value each callback argument receives.
        responseFieldCount = 20;
        responseFieldNames = new String[responseFieldCount];
        responseValues = new String[responseFieldCount];
        responseFieldNames[0] = "Tid";
        responseFieldNames[1] = "Cno";
        responseFieldNames[2] = "Ctp";
        responseFieldNames[3] = "Cnm";
        responseFieldNames[4] = "Ust";
        responseFieldNames[5] = "TxAccSt";
        responseFieldNames[6] = "Rcd";
        responseFieldNames[7] = "RDesc";
        responseFieldNames[8] = "GdNum";
        responseFieldNames[9] = "AcntBalance";
        responseFieldNames[10] = "AcntCfBalance";
        responseFieldNames[11] = "AcntTxBalance";
        responseFieldNames[12] = "UUrl";
        responseFieldNames[13] = "UVer";
        responseFieldNames[14] = "Mcd";
        responseFieldNames[15] = "Mnm";
        responseFieldNames[16] = "Ast";
        responseFieldNames[17] = "TxAcc";
        responseFieldNames[18] = "IsUpdPwd";
        responseFieldNames[19] = "IsOpenNoPay";
    }

    public void setCallback(AccountInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Writes only the request slot; the inherited terminalId field keeps its earlier value.
     */
    public void setTerminalId(String terminalId) {
        if (fieldValues != null) {
            fieldValues[0] = terminalId;
        }
    }

    @Override
    public void notifyResult() {
        // Reorders the reply: Rcd (slot 6) and RDesc (slot 7) go first, then slots 0 to 5, then
        // slots 8 to 19 in order.
        callback.onResult(responseValues[6], responseValues[7], responseValues[0], responseValues[1],
                responseValues[2], responseValues[3], responseValues[4], responseValues[5],
                responseValues[8], responseValues[9], responseValues[10], responseValues[11],
                responseValues[12], responseValues[13], responseValues[14], responseValues[15],
                responseValues[16], responseValues[17], responseValues[18], responseValues[19]);
    }

    public void setLoginId(String loginId) {
        if (fieldValues != null) {
            fieldValues[1] = loginId;
        }
    }

    public void setVersion(String version) {
        if (fieldValues != null) {
            fieldValues[2] = version;
        }
    }

    public void setLkey(String lkey) {
        this.lkey = lkey;
        if (fieldValues != null) {
            fieldValues[4] = lkey;
        }
    }

    public void setRemark1(String remark1) {
        if (fieldValues != null) {
            fieldValues[5] = remark1;
        }
    }

    public void setRemark2(String remark2) {
        if (fieldValues != null) {
            fieldValues[6] = remark2;
        }
    }

    public void setStatus(String status) {
        if (fieldValues != null) {
            fieldValues[9] = status;
        }
    }

    @Override
    protected void onError(String errorInfo) {
        // Reports failure with the fixed code "FFFF" and errorInfo as the description; the sixteen
        // data arguments are null, and the last two, in the IsUpdPwd and IsOpenNoPay positions,
        // are empty strings.
        callback.onResult("FFFF", errorInfo, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, "", "");
    }
}
