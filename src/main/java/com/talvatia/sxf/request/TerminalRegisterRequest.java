/*
 * Builds the m19.do form with terminal id, login id, version and device model. It passes Rcd and
 * RDesc to a RegisterCallback, or FFFF with the error text on failure. It does not call
 * initCommonFields, so the first three form values stay null until their setters run after
 * construction.
 */
package com.talvatia.sxf.request;

public class TerminalRegisterRequest extends BaseRequest{

    private String tid;

    private String lid;

    private String version;

    private RegisterCallback callback;


    public TerminalRegisterRequest(){
        getErrorInfo();
    }

    protected void getErrorInfo(){
        url = url + "m19.do";

        fieldCount = 4;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];

        fieldNames[0] = "Tid";
        // tid, lid and version are still null at this point. setTid, setLid and setVersion
        // overwrite slots 0, 1 and 2 later.
        fieldValues[0] = tid;

        fieldNames[1] = "Lid";
        fieldValues[1] = lid;

        fieldNames[2] = "Ver";
        fieldValues[2] = version;

        fieldNames[3] = "Rmk1";
        fieldValues[3] = deviceModel;

        responseFieldCount = 2;
        responseFieldNames = new String[responseFieldCount];
        responseValues = new String[responseFieldCount];

        responseFieldNames[0] = "Rcd";
        responseFieldNames[1] = "RDesc";
    }

    public void setCallback(RegisterCallback callback) {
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
        // setCallback must be called first, because callback is dereferenced here and in onError
        // without a check.
        callback.onResult(responseValues[0], responseValues[1]);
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

    @Override
    protected void onError(String errorInfo) {
        callback.onResult("FFFF", errorInfo);
    }
}
