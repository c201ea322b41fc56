/*
 * Builds the bankCard/deleteCard.sxf form from the shared terminal, login and version values plus
 * a card key and an order number. No response fields are declared and both result hooks are empty,
 * so the outcome is not passed on.
 */
package com.talvatia.sxf.request;

public class DeleteBankCardRequest extends BaseRequest{

    private String cardKey = "";

    private String orderNo = "";

    public DeleteBankCardRequest() {
        getErrorInfo();
    }
    private void setField(int index, String value){
        if(fieldValues != null)
            fieldValues[index] = value;
    }

    protected void getErrorInfo() {
        // Fills the shared static values first so the copies taken below are current. cardKey and
        // orderNo start as empty strings, so any left unset are sent as empty elements.
        initCommonFields();
        url += "bankCard/deleteCard.sxf";

        fieldCount = 7;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];

        fieldNames[0] = "Tid";
        fieldValues[0] = terminalId;

        fieldNames[1] = "Lid";
        fieldValues[1] = loginId;

        fieldNames[2] = "Ver";
        fieldValues[2] = appVersion;

        fieldNames[3] = "UK";
        fieldValues[3] = cardKey;

		fieldNames[4] = "Ono";
        fieldValues[4] = orderNo;

        fieldNames[5] = "Rmk1";
        fieldValues[5] = deviceModel;

        fieldNames[6] = "Rmk2";
        fieldValues[6] = deviceId;

    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
        setField(3,cardKey);
    }

    @Override
    protected void notifyResult() {

    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        setField(4,orderNo);
    }

    @Override
    protected void onError(String errorInfo) {

    }
}
