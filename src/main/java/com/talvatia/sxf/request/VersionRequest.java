/*
 * Lays out a four-slot m15.do request whose setters keep field and slot in step. Both result hooks
 * are empty, so this class surfaces no reply or error itself.
 */
package com.talvatia.sxf.request;

public class VersionRequest extends BaseRequest {

    private String terminalId9, loginId9, version;

    public VersionRequest() {
        getErrorInfo();
    }

    /**
     * Each call appends m15.do to url, so it runs once from the constructor; the own fields are
     * still null then, leaving Tid, Lid and Ver null until set.
     */
    protected void getErrorInfo() {
        url += "m15.do";
        fieldCount = 4;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];
        fieldNames[0] = "Tid";
        fieldValues[0] = terminalId9;
        fieldNames[1] = "Lid";
        fieldValues[1] = loginId9;
        fieldNames[2] = "Ver";
        fieldValues[2] = version;
        fieldNames[3] = "Rmk1";
        fieldValues[3] = deviceModel;
        responseFieldCount = 2;
        responseFieldNames = new String[responseFieldCount];
        // Rcd and RDesc are laid out, though notifyResult does nothing with them.
        responseValues = new String[responseFieldCount];
        responseFieldNames[0] = "Rcd";
        responseFieldNames[1] = "RDesc";
    }

    public void setTerminalId(String terminalId) {
        this.terminalId9 = terminalId;
        if (fieldValues != null) {
            fieldValues[0] = terminalId;
        }
    }

    public void setLoginId(String loginId) {
        this.loginId9 = loginId;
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

    @Override
    protected void notifyResult() {
        // 无须处理
    }

    @Override
    protected void onError(String errorInfo) {
        // 无须处理
    }
}
