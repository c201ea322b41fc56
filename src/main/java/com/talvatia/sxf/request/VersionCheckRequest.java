/*
 * Builds the m16.do version-check form and passes the eight response values, in declared order, to
 * a VersionCallback. The constructor runs initRequest, which appends the path, sizes both arrays
 * and names each slot. Each setter writes into the slot index that initRequest gave its field
 * name, so a setter and its index must change together. On failure, the callback gets FFFF and the
 * error text, with the other six values null.
 */
package com.talvatia.sxf.request;

import java.io.Serializable;

/**
 * Only this class's own fields are serialized, because BaseRequest does not implement
 * Serializable. On deserialization, BaseRequest's no-arg constructor rebuilds its state, leaving
 * url at baseUrl and the field arrays null.
 */
public class VersionCheckRequest extends BaseRequest implements Serializable{

    private String tid;

    private String lid;

    private String version;

    private String versionId;

    private String remark;

    private String extraRemark;

    private VersionCallback callback;

    public VersionCheckRequest(){
        initRequest();
    }

    private void setField(int index,String value){
        if(fieldValues!=null){
            fieldValues[index] = value;
        }
    }

    public String getErrorInfo(){
        return tid;
    }

    public void setCallback(VersionCallback callback) {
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
        // The argument order matches responseFieldNames: Rcd, RDesc, Ver, VerDesc, VerTp, Url,
        // GdNum, UVer.
        callback.onVersionResult(responseValues[0],responseValues[1],responseValues[2],responseValues[3],responseValues[4],responseValues[5],responseValues[6],responseValues[7]);
    }

    public void setLid(String lid) {
        this.lid = lid;
        setField(1, lid);
    }

    public void setVersion(String version) {
        this.version = version;
        setField(2, version);
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
        setField(3, versionId);
    }

    public void setRemark(String remark) {
        this.remark = remark;
        setField(4, remark);
    }

    public void setExtraRemark(String extraRemark) {
        this.extraRemark = extraRemark;
        setField(5, extraRemark);
    }

    @Override
    protected void onError(String errorInfo) {
        callback.onVersionResult("FFFF",errorInfo,null,null,null,null,null,null);
    }
    protected void initRequest(){
        url = url + "m16.do";

        fieldCount = 6;
        fieldNames = new String[fieldCount];
        fieldValues = new String[fieldCount];
        fieldNames[0] = "Tid";
        fieldValues[0] = tid;
        fieldNames[1] = "Lid";
        fieldValues[1] = lid;
        fieldNames[2] = "Ver";
        fieldValues[2] = version;
        fieldNames[3] = "VerId";
        fieldValues[3] = versionId;
        fieldNames[4] = "Rmk";
        fieldValues[4] = remark;
        fieldNames[5] = "Rmk1";
        // Here Rmk1 carries extraRemark, whereas the card request puts deviceModel in Rmk1.
        fieldValues[5] = extraRemark;

        responseFieldCount = 8;
        responseFieldNames = new String[responseFieldCount];
        responseValues  = new String[responseFieldCount];

        responseFieldNames[0] = "Rcd";
        responseFieldNames[1] = "RDesc";
        responseFieldNames[2] = "Ver";
        responseFieldNames[3] = "VerDesc";
        responseFieldNames[4] = "VerTp";
        responseFieldNames[5] = "Url";
        responseFieldNames[6] = "GdNum";
        responseFieldNames[7] = "UVer";

    }
}
