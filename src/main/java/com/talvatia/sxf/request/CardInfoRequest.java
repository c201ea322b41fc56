/*
 * Builds the m01.do card-info request. The constructor lays out nine request slots and two
 * response slots, and each setter stores its value in a field and mirrors it into the matching
 * slot. The hooks send Rcd and RDesc, or "FFFF" with the error text, to a CardInfoCallback. All
 * own fields are null when the constructor copies them, so every slot except Rmk1 stays null until
 * its setter runs.
 */
package com.talvatia.sxf.request;

public class CardInfoRequest extends BaseRequest {
    private String version, terminalId10, loginId10;
    private String cardNo, cardName, cardType, verCd, lkey;
    private CardInfoCallback callback;

    public CardInfoRequest() {
        getErrorInfo();
    }

    /**
     * Copies field values, not references, and must run only once; a second call would append
     * m01.do to url again and rebuild the slots from the mirrored fields.
     */
    public void getErrorInfo() {
        url += "m01.do";
        fieldCount = 9;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];
        fieldNames[0] = "Tid";
        fieldValues[0] = terminalId10;
        fieldNames[1] = "Lid";
        fieldValues[1] = loginId10;
        fieldNames[2] = "Ver";
        fieldValues[2] = version;
        fieldNames[3] = "Cno";
        fieldValues[3] = cardNo;
        fieldNames[4] = "Ctp";
        fieldValues[4] = cardType;
        fieldNames[5] = "Cnm";
        fieldValues[5] = cardName;
        fieldNames[6] = "Lkey";
        fieldValues[6] = lkey;
        fieldNames[7] = "VerCd";
        fieldValues[7] = verCd;
        fieldNames[8] = "Rmk1";
        fieldValues[8] = deviceModel;
        responseFieldCount = 2;
        responseFieldNames = new String[responseFieldCount];
        responseValues = new String[responseFieldCount];
        responseFieldNames[0] = "Rcd";
        responseFieldNames[1] = "RDesc";
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
        // The field receives the value even when the slot array is absent, so a rebuilt layout
        // still picks it up.
        if (fieldValues != null) {
            fieldValues[3] = cardNo;
        }
    }

    public void setCallback(CardInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyResult() {
        // setCallback must be called first, since callback is used without a check.
        callback.onResult(responseValues[0], responseValues[1]);
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
        if (fieldValues != null) {
            fieldValues[4] = cardType;
        }
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
        if (fieldValues != null) {
            fieldValues[5] = cardName;
        }
    }

    public void setTerminalId(String terminalId) {
        this.terminalId10 = terminalId;
        if (fieldValues != null) {
            fieldValues[0] = terminalId;
        }
    }

    public void setLoginId(String loginId) {
        this.loginId10 = loginId;
        if (fieldValues != null) {
            fieldValues[1] = loginId;
        }
    }

    public void setVersion(String version) {
        this.version = version;
        if (fieldValues != null) {
            fieldValues[2] = version;
        }
    }

    public void setLkey(String lkey) {
        this.lkey = lkey;
        if (fieldValues != null) {
            fieldValues[6] = lkey;
        }
    }

    @Override
    protected void onError(String errorInfo) {
        callback.onResult("FFFF", errorInfo);
    }

    /**
     * VerCd is slot 7; storing the field too lets a rebuilt layout pick it up.
     */
    public void setVerCd(String verCd) {
        this.verCd = verCd;
        if (fieldValues != null) {
            fieldValues[7] = verCd;
        }
    }
}
