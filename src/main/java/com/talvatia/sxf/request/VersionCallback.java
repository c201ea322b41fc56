/*
 * Receives a version check's result code, description, version details, download URL and extra
 * values.
 */
package com.talvatia.sxf.request;

public interface VersionCallback {
    void onVersionResult(String rcd, String rDesc, String version,
                         String versionDesc, String versionType, String url, String gdNum, String uVer);
}
