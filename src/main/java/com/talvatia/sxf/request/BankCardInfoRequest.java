/*
 * Builds the m18.do form request and hands its three response values to a CardCallback. The
 * constructor runs initRequest first, which creates the field arrays. After that, each setter
 * stores its value and also writes it into the matching fieldValues slot, and BaseRequest.buildXml
 * reads those slots when the form is sent. The request slots are Tid, Lid, Ver, UK, Cnm and Rmk1,
 * in that order, and Rmk1 is fixed to the device model.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.util.UserLocation;

public class BankCardInfoRequest extends BaseRequest{

    private String tid;

    private String lid;

    private String version;

    private String cardUk;

    private String cardName;

    private CardCallback callback;

    public BankCardInfoRequest(){
        // This must run before setCardName. Until it runs, fieldValues is null, so the city code
        // would be kept only in the field and never reach the form.
        initRequest();
        setCardName(UserLocation.getInstance().getCityCode());
    }

    public String getErrorInfo(){
        return tid;
    }

    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    public void setTid(String tid) {
        this.tid = tid;
        if (fieldValues != null) {
            fieldValues[0] = tid;
        }
    }

    @Override
    protected void notifyResult() {
        // The argument order follows responseFieldNames: Rcd, RDesc, GdNum. setCallback must be
        // called before a reply arrives, because callback is dereferenced here and in onError
        // without a check.
        callback.onCardResult(responseValues[0],responseValues[1],responseValues[2]);
    }

    public void setLid(String lid) {
        this.lid = lid;
        if (fieldValues != null) {
            fieldValues[1] = lid;
        }
    }

    public void setVersion(String version) {
        this.version = version;
        if (fieldValues != null) {
            fieldValues[2] = version;
        }
    }

    public void setCardUk(String cardUk) {
        this.cardUk = cardUk;
        if(fieldValues != null)
            fieldValues[3] = cardUk;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
        if(fieldValues != null)
            fieldValues[4] = cardName;
    }

    @Override
    protected void onError(String errorInfo) {
        callback.onCardResult("FFFF",errorInfo,null);
    }

    public String getCardUk() {
        return cardUk;
    }

    protected void initRequest(){
        url = url + "m18.do";

        fieldCount = 6;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];
        fieldNames[0] = "Tid";
        fieldValues[0] = tid;
        fieldNames[1] = "Lid";
        fieldValues[1] = lid;
        fieldNames[2] = "Ver";
        fieldValues[2] = version;
        fieldNames[3] = "UK";
        fieldValues[3] = cardUk ;

        fieldNames[4] = "Cnm";
        fieldValues[4] = cardName;

        fieldNames[5] = "Rmk1";
        fieldValues[5] = deviceModel;

        responseFieldCount = 3;
        responseFieldNames = new String[responseFieldCount];
        responseValues = new String[responseFieldCount];

        responseFieldNames[0] = "Rcd";
        responseFieldNames[1] = "RDesc";
        responseFieldNames[2] = "GdNum";

    }
}
