/*
 * Submits an order to the m21.do endpoint with eight named fields and returns Rcd, RDesc and GdNum
 * to a ResultListener. The constructor builds the field layout once. Every setter keeps a copy in
 * its own field and writes the value into its fixed slot, from Tid at 0 through Rmk2 at 7. There
 * is no mode switch: success goes to onResultDetail and errors go to onResult.
 */
package com.talvatia.sxf.request;

public class OrderRequest extends BaseRequest {
    private String tid;
    private String lid;
    private String version;
    private String orderNo;
    private String orderRef;
    private String amount;
    private String remark1;
    private String remark2;
    private ResultListener callback;

    public OrderRequest() {
        getErrorInfo();
    }

    /**
     * Runs from the constructor, when the copied fields are still null, so each slot stays null
     * until its setter runs. The url gains the endpoint suffix each time this is called.
     */
    public void getErrorInfo() {
        this.url += "m21.do";
        fieldCount = 8;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];
        fieldNames[0] = "Tid";
        fieldValues[0] = tid;

        fieldNames[1] = "Lid";
        fieldValues[1] = lid;

        fieldNames[2] = "Ver";
        fieldValues[2] = version;

        fieldNames[3] = "Ono";
        fieldValues[3] = orderNo;

        fieldNames[4] = "O23";
        fieldValues[4] = orderRef;

        fieldNames[5] = "Amt";
        fieldValues[5] = amount;

        fieldNames[6] = "Rmk1";
        fieldValues[6] = remark1;

        fieldNames[7] = "Rmk2";
        fieldValues[7] = remark2;

        responseFieldCount = 3;
        responseFieldNames = new String[responseFieldCount];
        responseValues = new String[responseFieldCount];
        responseFieldNames[0] = "Rcd";
        responseFieldNames[1] = "RDesc";
        responseFieldNames[2] = "GdNum";
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * The null check covers calls made before the layout arrays exist. The constructor creates
     * them, so after construction the value lands in slot 0.
     */
    public void setTerminalId(String terminalId) {
        this.tid = terminalId;
        if (fieldValues != null) {
            fieldValues[0] = terminalId;
        }
    }

    @Override
    public void notifyResult() {
        // Passes the three response values in layout order: Rcd, RDesc, GdNum.
        callback.onResultDetail(responseValues[0], responseValues[1], responseValues[2]);
    }

    public void setLoginId(String loginId) {
        this.lid = loginId;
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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        if (fieldValues != null) {
            fieldValues[3] = orderNo;
        }
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
        if (fieldValues != null) {
            fieldValues[4] = orderRef;
        }
    }

    public void setAmount(String amount) {
        this.amount = amount;
        if (fieldValues != null) {
            fieldValues[5] = amount;
        }
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
        if (fieldValues != null) {
            fieldValues[6] = remark1;
        }
    }

    @Override
    protected void onError(String message) {
        // Errors carry the fixed code FFFF, with the message as the description and no GdNum.
        callback.onResult("FFFF", message);
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
        if (fieldValues != null) {
            fieldValues[7] = remark2;
        }
    }
}
