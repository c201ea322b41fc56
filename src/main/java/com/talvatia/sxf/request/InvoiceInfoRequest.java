/*
 * Builds the v05.do form carrying an invoice number plus the shared terminal, login, version and
 * device values. It reports Rcd and RDesc to an InvoiceCallback, using FFFF as the code when the
 * request fails.
 */
package com.talvatia.sxf.request;

public class InvoiceInfoRequest extends BaseRequest{

    private InvoiceCallback callback;

    public InvoiceInfoRequest() {
        // initCommonFields must come before getErrorInfo, because getErrorInfo copies the static
        // values into fieldValues.
        initCommonFields();
        getErrorInfo();
    }

    public void getErrorInfo() {
        url = url + "v05.do";

        fieldCount = 6;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];

        fieldNames[0] = "Tid";
        fieldValues[0] = terminalId;

        fieldNames[1] = "Lid";
        fieldValues[1] = loginId;

        fieldNames[2] = "Ver";
        fieldValues[2] = appVersion;

        fieldNames[3] = "Ino";
        fieldValues[3] = invoiceNo;

        fieldNames[4] = "Rmk1";
        fieldValues[4] = deviceModel;

        fieldNames[5] = "Rmk2";
        fieldValues[5] = deviceId;

        responseFieldCount = 2;
        responseFieldNames = new String[responseFieldCount];
        responseValues  = new String[responseFieldCount];

        responseFieldNames[0] = "Rcd";
        responseFieldNames[1] = "RDesc";
    }
    /**
     * Field initializers run before the constructor body, so getErrorInfo already sees an empty
     * string here even though the field is declared below it.
     */
    private String invoiceNo = "";

    public void setCallback(InvoiceCallback callback) {
        this.callback = callback;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
        if(fieldValues!=null){
            fieldValues[3] = invoiceNo;
        }
    }

    @Override
    public void notifyResult() {
        callback.onInvoiceResult(responseValues[0],responseValues[1]);
    }


    @Override
    protected void onError(String errorInfo) {
        callback.onInvoiceResult("FFFF", errorInfo);
    }
}
